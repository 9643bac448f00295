/*
 * Hibernate-mapped child row of baixa_titulos_pag_ap that ties one ApuracaoComissaoRepresentante
 * to one BaixaTitulo and records valor, percComissao and valorBaixa for that pair. The parent
 * lists these rows in getBaixasPagamento, but the foreign key lives here.
 * setApuracaoComissaoRepresentante must be called for the link to be stored, and the parent's
 * orphan removal deletes a row once it leaves that list. Identity follows the generated
 * identificador as in the parent.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "baixa_titulos_pag_ap")
@QueryClassFinder(name = "Apuracao Comissao Representante Baixas Representante")
@DinamycReportClass(name = "Apuracao Comissão Representante Baixas Representante")
public class ApuracaoComissaoRepresentanteBaixasPag implements Serializable {

	private Long identificador;
	private ApuracaoComissaoRepresentante apuracaoComissaoRepresentante;
	private BaixaTitulo baixaTitulo;
	/**
	 * valor maps to a column declared not null, hence the 0.0 start; percComissao and valorBaixa
	 * map to nullable columns.
	 */
	private Double valor=0.0;
	private Double percComissao = 0.0;
	private Double valorBaixa = 0.0;
	
	public ApuracaoComissaoRepresentanteBaixasPag() {
		super();
	}

	@Id
	@Column(name = "ID_baixa_titulos_pag_ap")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_baixa_titulos_pag_ap")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This side writes id_apuracao_comis_rep; the parent list only mirrors it and does not set it.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_apuracao_comis_rep")
	@DinamycReportMethods(name = "Apuracao Comissao Representante")
	@ForeignKey(name = "FK_AP_COM_REP_B_PAG_AP_COM_REP")
	public ApuracaoComissaoRepresentante getApuracaoComissaoRepresentante() {
		return apuracaoComissaoRepresentante;
	}

	public void setApuracaoComissaoRepresentante(ApuracaoComissaoRepresentante apuracaoComissaoRepresentante) {
		this.apuracaoComissaoRepresentante = apuracaoComissaoRepresentante;
	}

	/**
	 * The join column is on this table and there is no cascade, so the BaixaTitulo must already be
	 * persisted.
	 */
	@OneToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_baixa_titulo")
	@DinamycReportMethods(name = "baixa Titulo")
	@ForeignKey(name = "FK_AP_COM_REP_B_PAG_AP_BAI_TIT")
	public BaixaTitulo getBaixaTitulo() {
		return baixaTitulo;
	}

	public void setBaixaTitulo(BaixaTitulo baixaTitulo) {
		this.baixaTitulo = baixaTitulo;
	}

	@Column(name = "valor", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Delegates to Object.toString, giving class name and identity hash rather than any field
	 * values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Matching identifiers decide equality; with either id null it falls back to reference
	 * identity.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoComissaoRepresentanteBaixasPag))
			return false;
		if (this.getIdentificador() == null || ((ApuracaoComissaoRepresentanteBaixasPag) other).getIdentificador() == null)
			return super.equals(other);
		ApuracaoComissaoRepresentanteBaixasPag castOther = (ApuracaoComissaoRepresentanteBaixasPag) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Unsaved instances all share the hash of a null id, and the hash changes when the id is
	 * assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "PERC_COMISSAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Comissao")
	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

	@Column(name = "VALOR_BAIXA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Baixa")
	public Double getValorBaixa() {
		return valorBaixa;
	}

	public void setValorBaixa(Double valorBaixa) {
		this.valorBaixa = valorBaixa;
	}

}
