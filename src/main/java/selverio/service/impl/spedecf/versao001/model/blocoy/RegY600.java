/*
 * Bean for one entry identified by cpfCnpj and nome, holding two java.util.Date fields, five
 * Strings and two Double percentages, with accessors that read and write single fields without
 * checks.
 */
package selverio.service.impl.spedecf.versao001.model.blocoy;

import java.util.Date;

public class RegY600 {
	
	
	/**
	 * Both dates start null and are stored by reference; since java.util.Date is mutable, changing
	 * the object after setting it, or the one the getter returns, changes this entry too.
	 */
	private Date dataAlteracaoSoc;
	private Date dataSaidaSoc;
	private String pais;
	private String indicadorQualificacaoSoc;
	private String cpfCnpj;
	private String nome;
	private String codQualificacao;
	/**
	 * Percentages start at 0.00; nothing checks that they stay within 0 to 100 or that the votante
	 * share relates to the total share.
	 */
	private Double percCapitalTotal = 0.00;
	private Double percCapitalVotante = 0.00;
	public Date getDataAlteracaoSoc() {
		return dataAlteracaoSoc;
	}
	public void setDataAlteracaoSoc(Date dataAlteracaoSoc) {
		this.dataAlteracaoSoc = dataAlteracaoSoc;
	}
	public Date getDataSaidaSoc() {
		return dataSaidaSoc;
	}
	public void setDataSaidaSoc(Date dataSaidaSoc) {
		this.dataSaidaSoc = dataSaidaSoc;
	}
	public String getPais() {
		return pais;
	}
	public void setPais(String pais) {
		this.pais = pais;
	}
	public String getIndicadorQualificacaoSoc() {
		return indicadorQualificacaoSoc;
	}
	public void setIndicadorQualificacaoSoc(String indicadorQualificacaoSoc) {
		this.indicadorQualificacaoSoc = indicadorQualificacaoSoc;
	}
	public String getCpfCnpj() {
		return cpfCnpj;
	}
	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getCodQualificacao() {
		return codQualificacao;
	}
	public void setCodQualificacao(String codQualificacao) {
		this.codQualificacao = codQualificacao;
	}
	public Double getPercCapitalTotal() {
		return percCapitalTotal;
	}
	public void setPercCapitalTotal(Double percCapitalTotal) {
		this.percCapitalTotal = percCapitalTotal;
	}
	public Double getPercCapitalVotante() {
		return percCapitalVotante;
	}
	public void setPercCapitalVotante(Double percCapitalVotante) {
		this.percCapitalVotante = percCapitalVotante;
	}
	
	
	
	
}
