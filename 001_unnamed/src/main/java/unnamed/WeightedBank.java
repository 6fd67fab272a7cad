/*
 * Holds a row of cells weighted by fn applied to scale and each cell's distance from a center
 * index. create builds them around center 0, and setCenter recomputes every weight when the center
 * moves.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class WeightedBank
{
	public List<Cell>		cells;
	public ParamFunction<Float> fn;
	public float scale;
	public int center = 0;
	public WeightedBank(ParamFunction<Float> fn)
	{
		this.fn = fn;
		cells = new ArrayList<>();
	}
	
	/**
	 * Throws IllegalArgumentException unless numCells is positive and fn is set; cell i starts
	 * with fn(parameter, i), its distance from center 0.
	 */
	public static WeightedBank create(int numCells, int numGrains, float parameter, ParamFunction<Float> fn)
	{
		if(numCells > 0 && fn != null)
		{
			WeightedBank bank = new WeightedBank(fn);
			bank.fn = fn;
			bank.scale = parameter;
			for(int i = 0; i < numCells; ++i)
			{
				Cell cell = new Cell(numGrains , fn.apply(bank.scale, i));
				bank.cells.add(cell);
			}
			return bank;
		}
		throw new IllegalArgumentException("illegal parameter");
	}
	
	/**
	 * Throws IllegalArgumentException for an index outside the list or a null cell.
	 */
	public float evaluate(int cellIndex, float input)
	{
		if(cellIndex >= 0 && cellIndex < cells.size() && cells.get(cellIndex) != null)
		{
			return cells.get(cellIndex).evaluate(input);
		}
		throw new IllegalArgumentException("parameter out of range");
	}

	/**
	 * Does nothing when the center is unchanged; with center 2, cell 5 gets fn(scale, 3).
	 */
	public void setCenter(int value)
	{
		if(value == center)
			return;
		center = value;
		for(int i = 0; i < cells.size(); ++i)
		{
			Cell cptr = cells.get(i);
			if(cptr != null)
			{
				cptr.update(fn.apply(scale, Math.abs(i - value)));
			}
		}
	}
}
