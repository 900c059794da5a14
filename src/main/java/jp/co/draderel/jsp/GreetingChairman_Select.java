package jp.co.draderel.jsp;

/** The presidents to choose a greeting from. */
public class GreetingChairman_Select extends GreetingChairman {
}
