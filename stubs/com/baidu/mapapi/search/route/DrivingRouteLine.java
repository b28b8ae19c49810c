// Stand-in for the Baidu search SDK's DrivingRouteLine: a route from start to end, its length in
// metres and its steps.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteLine {

	public static class DrivingStep {

		private final String instructions;

		DrivingStep(String instructions) {
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	private final PlanNode starting;
	private final PlanNode terminal;
	private final int distance;
	private final List<DrivingStep> steps;

	DrivingRouteLine(PlanNode starting, PlanNode terminal, int distance, List<DrivingStep> steps) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.steps = steps;
	}

	public PlanNode getStarting() {
		return starting;
	}

	public PlanNode getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}

	public List<DrivingStep> getAllStep() {
		return steps;
	}
}
