/*
 * Maps one COTACAO_MOEDA entry: a currency, the quote date, the rate value, a registration date
 * and a version timestamp. The getters carry the JPA mappings plus query-finder and report
 * annotations that expose fields by display name, and the currency is searched through
 * moeda.descricao. toString builds a one-line summary from the currency, the date and the value.
 * Equality follows the generated identifier when both instances have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import contatocore.util.ContatoDateUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.ContatoFormatUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "COTACAO_MOEDA")
@DinamycReportClass(name = "Cotacao Moeda")
@QueryClassFinder(name = "Cotacao Moeda")
public class CotacaoMoeda implements Serializable {
	
	private Long identificador;
	private Moeda moeda;
	private Date dataCotacao;
	/**
	 * Starts at 0 so a new instance already satisfies the not-null VALOR column.
	 */
	private Double valor = 0.;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	
	/**
	 * @return the identificador
	 */
	@Id
	@Column(name = "ID_COTACAO_MOEDA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COTACAO_MOEDA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null before the first save, after which the provider assigns it from the
		// GEN_COTACAO_MOEDA sequence.
		return identificador;
	}
	/**
	 * @param identificador the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @return the moeda
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MOEDA")
	@DinamycReportMethods(name = "Moeda")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "moeda.descricao", name = "Moeda") })
	@ForeignKey(name = "FK_cotacao_moeda_moeda")
	public Moeda getMoeda() {
		// This is a lazy association, so the currency may be a proxy that loads on first access;
		// toString calls its toString, which forces that load.
		return moeda;
	}
	/**
	 * @param moeda the moeda to set
	 */
	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * @return the dataCotacao
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_COTACAO")
	@DinamycReportMethods(name = "Data Cotacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCotacao", name = "Data Cotacao") })
	public Date getDataCotacao() {
		// Mapped with TemporalType.DATE, so only the calendar date is stored and any time of day
		// is dropped on save.
		return dataCotacao;
	}
	/**
	 * @param dataCotacao the dataCotacao to set
	 */
	public void setDataCotacao(Date dataCotacao) {
		this.dataCotacao = dataCotacao;
	}

	/**
	 * @return the valor
	 */
	@Column(name = "VALOR", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	public Double getValor() {
		return valor;
	}
	/**
	 * @param valor the valor to set
	 */
	public void setValor(Double valor) {
		this.valor = valor;
	}
		
	/**
	 * @return the dataCadastro
	 */
	@Temporal(javax.persistence.TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods(name="Data de cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	/**
	 * @param dataCadastro the dataCadastro to set
	 */
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}	
	
	/**
	 * @return the dataAtualizacao
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		// The @Version mapping makes this timestamp the optimistic-lock value. The provider sets
		// it on each update and fails any update whose timestamp no longer matches the row, so
		// callers should not set it by hand.
		return this.dataAtualizacao;
	}

	/**
	 * @param dataAtualizacao
	 *            the dataAtualizacao to set
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// Needs moeda to be set, because getMoeda().toString() is called directly. The value is
		// passed to ContatoFormatUtil.formataNumero with 4 as its second argument.
		return ("Moeda: " + this.getMoeda().toString() + "   Data: " + ContatoDateUtil.dateToStr(this.getDataCotacao()) + "   Valor: " + ContatoFormatUtil.formataNumero(this.getValor(), 4));
	}
	
	@Override
	public boolean equals(final Object other) {
		// Null and any non-CotacaoMoeda argument are never equal.
		if (!(other instanceof CotacaoMoeda))
			return false;

		// If either id is null, this falls back to Object identity, so an unsaved quote matches
		// only itself; when both ids are set, equality is id equality.
		if (this.getIdentificador() == null || ((CotacaoMoeda) other).getIdentificador() == null) {
			return super.equals(other);
		} else {
			CotacaoMoeda castOther = (CotacaoMoeda) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Built from the id alone, which matches equals for persisted instances.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
