package com.alvabex.angelacademy;

/**
 * Shows the process-flow text from the g2_prcsflowtext string resource, as PrivacyPolicy shows its
 * own (opened from LegalMain, like its sibling pages).
 */
public class ProcessFlow extends PrivacyPolicy {

    @Override
    protected int layout() {
        return R.layout.g2_processflow;
    }

    @Override
    protected int text() {
        return R.string.g2_prcsflowtext;
    }
}
