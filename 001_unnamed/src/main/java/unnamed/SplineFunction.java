/*
 * Defines a curve from evenly spaced samples on [0, 1] read from text, interpolated by a monotone
 * cubic spline whose first output dimension gives value and derivative.
 */
package unnamed;

import java.util.Arrays;

public class SplineFunction extends CurveFunction
{
	public MonotoneCubicSpline spline;

	/**
	 * Parses the numbers between '(' and ')', split on commas; s.length() / 2 bounds their count,
	 * since each number needs a character plus a comma or bracket.
	 */
	public SplineFunction(final String s)
	{
		definition = s;
		double[] in = new double[s.length() / 2];
		int numPoints = 0;
		int ptr0 = s.indexOf('(') + 1;
		int ptr1 = s.indexOf(',', ptr0);
		while (ptr1 != -1)
		{
			in[numPoints] = Double.parseDouble(s.substring(ptr0, ptr1).trim());
			ptr0 = ptr1 + 1;
			ptr1 = s.indexOf(',', ptr0);
			numPoints++;
		}
		in[numPoints] = Double.parseDouble(s.substring(ptr0, s.indexOf(')', ptr0)).trim());
		spline = createSpline(Arrays.copyOf(in, numPoints + 1));
	}

	/**
	 * Needs at least two values. Samples sit at i/(n-1), so n=3 gives 0, 0.5 and 1. Copies lowered
	 * by 1 at -1 and -0.5 and raised by 1 at 1.5 and 2 make 3n-2 points spanning [-1, 2].
	 */
	public static MonotoneCubicSpline createSpline(double[] inputValues)
	{
		int n = inputValues.length;
		int m = 3 * n - 2;
		double dx = 1.0 / (n - 1);
		double[][] values = new double[m][1];
		double[] coordinates = new double[m];
		for (int i = 0; i < n; i++)
		{
			values[n - 1 + i][0] = inputValues[i];
			coordinates[n - 1 + i] = i * dx;
			if (i > 0)
			{
				// copies shifted by one unit beyond both ends of the range
				values[2 * (n - 1) + i][0] = inputValues[i] + 1.0;
				coordinates[2 * (n - 1) + i] = i * dx + 1;
				values[i - 1][0] = inputValues[i - 1] - 1.0;
				coordinates[i - 1] = i * dx - 1 - dx;
			}
		}

		MonotoneCubicSpline spline = new MonotoneCubicSpline(coordinates, values);
		System.out.println(" 0 " + spline.evaluate(0, 0));
		System.out.println(" 1 " + spline.evaluate(1, 0));

		return spline;
	}

	@Override
	public double value(double t)
	{
		return spline.evaluate(t, 0);
	}

	@Override
	public double derivative(double t)
	{
		return spline.derivative(t, 0);
	}
}
