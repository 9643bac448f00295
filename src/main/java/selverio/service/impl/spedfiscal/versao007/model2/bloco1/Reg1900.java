/*
 * Pairs an apuration indicator and a complementary description with a list of Reg1910 periods. The
 * list starts empty, so callers can add periods through the getter without creating the list
 * first.
 */
package selverio.service.impl.spedfiscal.versao007.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

public class Reg1900 {

	private Short indicadorApuracao;
	private String descricaoComplementar;
	/**
	 * getRegistros1910 returns this same list, so adding to it changes this record.
	 * setRegistros1910 stores the caller's list as it is, and if it stores null, any later add
	 * through the getter throws.
	 */
	private List<Reg1910> registros1910 = new ArrayList<Reg1910>();

	public Short getIndicadorApuracao() {
		return indicadorApuracao;
	}

	public void setIndicadorApuracao(Short indicadorApuracao) {
		this.indicadorApuracao = indicadorApuracao;
	}

	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	public List<Reg1910> getRegistros1910() {
		return registros1910;
	}

	public void setRegistros1910(List<Reg1910> registros1910) {
		this.registros1910 = registros1910;
	}

}
