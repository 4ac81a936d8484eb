// Stand-in for AChartEngine (not served): the members the old app calls; GraphicalView draws the
// given series as lines, with their fills, point markers, axes and text labels.
package org.achartengine.chart;

public enum PointStyle { X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT }
