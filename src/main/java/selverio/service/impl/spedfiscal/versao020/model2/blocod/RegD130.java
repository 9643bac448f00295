/*
 * Wraps one CtrcComplConhecimento reference as a RegD130 record, stored and returned as given,
 * with no checks.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocod;

import selverio.model.vo.CtrcComplConhecimento;

public class RegD130 {

	private CtrcComplConhecimento complConhecimento;

	public CtrcComplConhecimento getComplConhecimento() {
		return complConhecimento;
	}

	public void setComplConhecimento(CtrcComplConhecimento complConhecimento) {
		this.complConhecimento = complConhecimento;
	}

}
