package com.survey;

import com.daltabex.WebViewActivity;

/** The viewer of a survey page: the shell's web page viewer, given the page's url. */
public class SurveyActivity extends WebViewActivity {
}
