package io.flutter.view;

/**
 * Stand-in for the Flutter engine's accessibility bridge type, which no registry here serves.
 */
public class AccessibilityBridge {}
