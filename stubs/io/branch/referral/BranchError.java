package io.branch.referral;

/**
 * Stand-in for the deep-link service's error; the stand-in session never fails, so none is made.
 */
public class BranchError {
}
