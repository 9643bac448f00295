package selverio.service.impl.spedfiscal.versao017.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Mutable parent record for an OP with start and end dates and a code, holding a list of RegK291
 * children.
 */
public class RegK290 {

	private Date dataInicialOP;
	private Date dataFinalOP;
	private Long codIdentificacaoOP;
	/**
	 * Starts empty; getRegK291 returns this same list, so children are attached by adding to it.
	 */
	private List<RegK291> regK291 = new ArrayList<RegK291>();

	public Date getDataInicialOP() {
		return dataInicialOP;
	}

	public void setDataInicialOP(Date dataInicialOP) {
		this.dataInicialOP = dataInicialOP;
	}

	public Date getDataFinalOP() {
		return dataFinalOP;
	}

	public void setDataFinalOP(Date dataFinalOP) {
		this.dataFinalOP = dataFinalOP;
	}

	public Long getCodIdentificacaoOP() {
		return codIdentificacaoOP;
	}

	public void setCodIdentificacaoOP(Long codIdentificacaoOP) {
		this.codIdentificacaoOP = codIdentificacaoOP;
	}

	public List<RegK291> getRegK291() {
		return regK291;
	}

	public void setRegK291(List<RegK291> regK291) {
		this.regK291 = regK291;
	}
}
