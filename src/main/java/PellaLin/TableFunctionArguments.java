/*
 * Reads the positional arguments of a vrb table-valued function call and rewrites an lqb query so
 * that the call is taken out and each chained call's first argument comes back as an extra aliased
 * column. rewrite clones the inner mtb and runs ArgumentStripper over the clone, which removes the
 * vrb and ktb from a ztb and drops columns and filters tied to the function. It then records the
 * remaining column count and passes the clone to addColumnArguments, which walks the chain of
 * calls and appends each first argument. The stripper keeps the removed function in a field so
 * later visits can still test columns against it.
 */
package PellaLin;

class TableFunctionArguments {

	public static csb firstArgument(vrb function) throws Exception {
		return argument(function, 0);
	}

	/**
	 * Argument 1 is optional; null comes back when the call has fewer than two arguments, and a
	 * non-constant one is rejected before its value is read.
	 */
	public static String rootPath(vrb function) throws Exception {
		csb arg = argument(function, 1);
		if (arg != null) {
			if (!arg.X_())
				throw tyc.b(
						"Argument '{0}' to table-valued function '{1}' must be a constant expression.",
						"RootPath",
						functionName(function));
			return arg.b().a("");
		}
		return null;
	}

	/**
	 * Argument 2 follows the same constant rule as rootPath, and 0 comes back when the call has
	 * fewer than three arguments.
	 */
	public static int flags(vrb function) throws Exception {
		csb arg = argument(function, 2);
		if (arg != null) {
			if (!arg.X_())
				throw tyc.b(
						"Argument '{0}' to table-valued function '{1}' must be a constant expression.",
						"Flags",
						functionName(function));
			return arg.b().a(0);
		}
		return 0;
	}

	/**
	 * Returns null instead of throwing when i is past the end, so a negative i is the only index
	 * that can fail here.
	 */
	public static csb argument(vrb function, int i) {
		esb expression = function.a();
		if (expression.o().size() > i)
			return (csb)expression.o().get(i);
		return null;
	}

	public static String functionName(vrb function) {
		return function.a().g();
	}

	/**
	 * columns is an output parameter and needs at least one slot; slot 0 gets the clone's column
	 * count before the aliased arguments are added, so callers can tell the original columns from
	 * the appended ones.
	 */
	public static lqb rewrite(lqb source, int[] columns) throws Exception {
		mtb clone = (mtb)source.a().clone();
		(new ArgumentStripper()).a(clone);
		columns[0] = clone.g().a().size();
		mtb query = addColumnArguments(source.a(), clone);
		// The new lqb reuses source's b() and e() parts, and c() is copied across separately after
		// construction.
		lqb result = new lqb(query, source.b(), null, source.e());
		result.a(source.c());
		return result;
	}

	private static mtb addColumnArguments(mtb source, mtb query) throws Exception {
		ptb select = query.g();
		vrb function = source.g().s().m();
		crb columns = select.a();
		// counter rises once per chained call, so two chained functions produce aliases __ca__1
		// then __ca__2 in that order; a call with no arguments stops the rewrite with an
		// exception.
		for (int counter = 0; function != null; function = function.c()) {
			counter++;
			csb arg = firstArgument(function);
			if (arg == null)
				throw tyc.b(
						"Table-valued function '{0}' requires a column reference as the first argument.",
						functionName(function));
			columns.add(copyWithAlias(arg, "__ca__" + counter));
		}
		select.c(columns);
		return new mtb(select);
	}

	/**
	 * Checks the runtime type in a fixed order and the first match wins; ftb, nub and ytb are
	 * wrapped in etb, orb and xtb rather than copied, and any other type throws.
	 */
	private static drb copyWithAlias(csb expression, String alias) throws Exception {
		if (expression instanceof gsb) {
			gsb column = (gsb)expression;
			return new gsb(column.e(), column.c(), alias);
		}
		if (expression instanceof orb) {
			orb column = (orb)expression;
			return new orb(alias, (nub)column.l());
		}
		if (expression instanceof wqb) {
			wqb column = (wqb)expression;
			return new wqb(column.c(),
				alias,
				column.o(),
				true,
				column.p(),
				column.a());
		}
		if (expression instanceof esb) {
			esb column = (esb)expression;
			return new esb(column.c(),
				alias,
				column.o(),
				column.p());
		}
		if (expression instanceof etb) {
			etb column = (etb)expression;
			return new etb(alias, (ftb)column.l());
		}
		if (expression instanceof ftb) {
			ftb column = (ftb)expression;
			return new etb(alias, column);
		}
		if (expression instanceof nub) {
			nub column = (nub)expression;
			return new orb(alias, column);
		}
		if (expression instanceof ytb) {
			ytb column = (ytb)expression;
			return new xtb(alias, column);
		}

		throw nzb.a(nnb.CORE, "Invalid expression type");
	}

	static class ArgumentStripper extends atb {
		private vrb fallback;

		private ArgumentStripper() {}

		/**
		 * Only a ztb whose v() holds is rebuilt; the builder copies every part except the vrb and
		 * ktb, which are set to null, and the removed vrb is kept as fallback.
		 */
		@Override
		protected ztb a(ztb s) throws Exception {
			if (s.v()) {
				fallback = s.m();
				return ztb.a(s.a(), s.b(), s.c())
					.b(s.d())
					.a(s.e())
					.a(s.f())
					.a(s.g())
					.a(s.h())
					.a((vrb)null)
					.a((ktb)null)
					.a();
			}

			return s;
		}
		@Override
		protected mrb a(mrb filter) throws Exception {
			if (filter instanceof jrb)
				return simplify((jrb)filter);

			// A null result from visiting an operand means it was stripped, so the whole filter is
			// dropped; a new node is built only when an operand changed, otherwise the original
			// object is passed on to the base visit.
			if (filter instanceof lrb) {
				lrb f = (lrb)filter;
				csb e = a(f.e());
				if (e == null)
					return null;
				if (e != f.e())
					return new lrb(e, f.c(), f.d(), f.k());
			} else if (filter instanceof trb) {
				trb f = (trb)filter;
				csb s = a(f.e());
				// With no second operand only the first decides; with one, losing either the first
				// or second operand drops the filter, while a changed third operand alone still
				// forces a rebuild.
				if (f.f() == null) {
					if (s == null)
						return null;
					if (s != f.e())
						return new trb(s, f.k(), f.l(), null, f.m());						
				}
				else {
					csb e = a(f.f());
					csb h = a(f.m());
					if (s == null || e == null)
						return null;
					if (s != f.e() || e != f.f() || h != f.m())
						return new trb(s, f.k(), f.l(), e, h);
				}
			}

			return super.a(filter);
		}

		/**
		 * Under rsb.And a stripped side is simply removed, so a conjunction of one kept filter and
		 * one stripped filter becomes the kept filter alone; under any other operator losing
		 * either side drops the whole node.
		 */
		private mrb simplify(jrb filter) throws Exception {
			csb left = a(filter.c());
			csb right = a(filter.d());
			if ((left == null || right == null) && filter.e() != rsb.And)
				return null;
			if (left == null)
				return right instanceof mrb ?
					(mrb)right :
					null;
			if (right == null)
				return left instanceof mrb ?
					(mrb)left :
					null;
			if (left != filter.c() || right != filter.d())
				return new jrb(left, filter.e(), right);
			return filter;
		}

		@Override
		protected drb a(drb column) throws Exception {
			if (isFiltered(column))
				return null;
			return column;
		}

		/**
		 * Only gsb columns are tested, and only when some function is available; every other
		 * column type is kept.
		 */
		private boolean isFiltered(drb column) {
			if (column instanceof gsb) {				
				vrb function = defaultArgument();
				if (function != null)
					return function.a(column, true);
			}
			return false;
		}

		/**
		 * Prefers the function still attached to a_3 and falls back to the one captured in a(ztb);
		 * before any ztb was stripped, fallback is null.
		 */
		private vrb defaultArgument() {
			vrb function = a_3.s().m();
			return function != null ?
				function : fallback;
		}
	}
}
