/*
 * Carries one account of the chart of accounts, built from an inclusion date, a nature code, a
 * synthetic/analytic mark, the account code and its name. The constructor derives the S/A
 * indicator, the level character and the parent account code from the given code through
 * UtilityPlanoConta. Equality and hashing use only the account code, and equals also accepts a
 * plain String, so a list of these records can be searched by code alone.
 */
package selverio.service.impl.spedcontabil.comum.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegI050 {

	private Date dataInclusaoAlt;
	private String codNatureza;
	private char indicadorConta;
	private char nivelConta;
	private String codigoContaSuperior;
	private String nomeDaConta;
	
	private String codigoConta;
	
	private List 	planosReferenciados;
	private List	codigosAglutinacao;
	
	public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao){
		this.dataInclusaoAlt = dataInclusaoAlt;
		this.codNatureza = natOperacao;
		this.nomeDaConta = descricao;
		this.codigoConta = codigo;
		// Only a marca equal to SINTETICO's integer value yields 'S', and any other value yields
		// 'A'. The == unboxes the Integer, so marca must not be null or a NullPointerException is
		// thrown.
		indicadorConta = (marca==EnumConstSinteticoAnalitico.SINTETICO.getValueInt()?'S':'A');
		nivelConta =UtilityPlanoConta.getNivelPlanoContaChar(codigo);
		// The parent code comes from this code's level and the code itself. setCodigoConta later
		// does not recompute it, nor the level or the indicator.
		codigoContaSuperior = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo),codigo);
		// Both raw lists start empty, so callers can add to them at once; nothing here fixes their
		// element types.
		planosReferenciados = new ArrayList();
		codigosAglutinacao = new ArrayList();
	}
	
	public Date getDataInclusaoAlt() {
		return dataInclusaoAlt;
	}

	public void setDataInclusaoAlt(Date dataInclusaoAlt) {
		this.dataInclusaoAlt = dataInclusaoAlt;
	}

	public String getCodNatureza() {
		return codNatureza;
	}

	public void setCodNatureza(String codNatureza) {
		this.codNatureza = codNatureza;
	}

	public char getIndicadorConta() {
		return indicadorConta;
	}

	public void setIndicadorConta(char indicadorConta) {
		this.indicadorConta = indicadorConta;
	}

	public char getNivelConta() {
		return nivelConta;
	}

	public void setNivelConta(char nivelConta) {
		this.nivelConta = nivelConta;
	}
	
	public String getCodigoContaSuperior() {
		return codigoContaSuperior;
	}

	public void setCodigoContaSuperior(String codigoContaSuperior) {
		this.codigoContaSuperior = codigoContaSuperior;
	}

	public String getNomeDaConta() {
		return nomeDaConta;
	}

	public void setNomeDaConta(String nomeDaConta) {
		this.nomeDaConta = nomeDaConta;
	}

	/**
	 * Hashes by account code alone, which matches equals for RegI050 arguments; the code must be
	 * set, since a null code throws here.
	 */
	public int hashCode(){
		return getCodigoConta().hashCode();
	}
	
	public boolean equals(Object obj){
		if (obj instanceof RegI050){
			return getCodigoConta().equals(((RegI050) obj).getCodigoConta());
		}else if (obj instanceof String){
			return getCodigoConta().equals(obj);
		}
		// Any other type falls back to identity comparison.
		return super.equals(obj);
	}

	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public List getPlanosReferenciados() {
		return planosReferenciados;
	}

	public void setPlanosReferenciados(List planosReferenciados) {
		this.planosReferenciados = planosReferenciados;
	}

	public List getCodigosAglutinacao() {
		return codigosAglutinacao;
	}

	public void setCodigosAglutinacao(List codigosAglutinacao) {
		this.codigosAglutinacao = codigosAglutinacao;
	}
	
}
