/**
 * Empty public class with no fields, methods or behaviour of its own.
 */
public class TestAbility {}
