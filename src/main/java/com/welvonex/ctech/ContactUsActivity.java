package com.welvonex.ctech;

/** The web page screen under the "Contact Us" title. */
public class ContactUsActivity extends SurveyActivity {
}
