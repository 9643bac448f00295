/*
 * Maps one row of SECF_LIVRO_CAIXA: an entry tied to one SpedEcf with an index, a date, a document
 * number, a history text and entry, exit and final balance amounts. The three amounts are stored
 * as callers set them; nothing here computes saldoFinal from valorEntrada and valorSaida.
 * Hibernate reaches the state through the annotated getters, and equals, hashCode and toString
 * rest on the sequence-generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SECF_LIVRO_CAIXA.
 */
@Entity
@Table(name = "SECF_LIVRO_CAIXA")
@QueryClassFinder(name = "Secf Livro Caixa")
@DinamycReportClass(name = "Secf Livro Caixa")
public class SecfLivroCaixa implements Serializable {

	private Long identificador;
	private SpedEcf spedEcf;
	/**
	 * indice and data have no defaults and stay null until set.
	 */
	private Integer indice;
	private Date data;
	private String nrDoc;
	private String historico;
	/**
	 * Amounts start at zero, so an entry with only valorEntrada set still persists 0 for the other
	 * two.
	 */
	private Double valorEntrada = 0.0;
	private Double valorSaida = 0.0;
	private Double saldoFinal = 0.0;

	/**
	 * Null until persist; then filled from the sequence GEN_SECF_LIVRO_CAIXA.
	 */
	@Id
	@Column(name = "ID_SECF_LIVRO_CAIXA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_LIVRO_CAIXA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one: a loaded entry may hold a SpedEcf proxy that needs an open session to read
	 * beyond its id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_ECF")
	@ForeignKey(name = "FK_SECF_LIVRO_CAIXA_SPED_ECF")
	@DinamycReportMethods(name = "Sped Ecf")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@Column(name = "INDICE")
	@DinamycReportMethods(name = "Indice")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}

	/**
	 * Only the calendar date reaches DATA; time of day is dropped on write.
	 */
	@Column(name = "DATA")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data")
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Nothing here trims nrDoc, so a value longer than the 20 characters declared for NR_DOC
	 * reaches the database as is; HISTORICO likewise has 500.
	 */
	@Column(name = "NR_DOC", length = 20)
	@DinamycReportMethods(name = "Nr Doc")
	public String getNrDoc() {
		return nrDoc;
	}

	public void setNrDoc(String nrDoc) {
		this.nrDoc = nrDoc;
	}

	@Column(name = "HISTORICO", length = 500)
	@DinamycReportMethods(name = "Historico")
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	@Column(name = "VALOR_ENTRADA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Entrada")
	public Double getValorEntrada() {
		return valorEntrada;
	}

	public void setValorEntrada(Double valorEntrada) {
		this.valorEntrada = valorEntrada;
	}

	@Column(name = "VALOR_SAIDA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Saida")
	public Double getValorSaida() {
		return valorSaida;
	}

	public void setValorSaida(Double valorSaida) {
		this.valorSaida = valorSaida;
	}

	/**
	 * A stored value, not derived: with entry 100.00 and exit 30.00 it still holds whatever the
	 * caller set, and no rounding happens on the Double.
	 */
	@Column(name = "SALDO_FINAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Saldo Final")
	public Double getSaldoFinal() {
		return saldoFinal;
	}

	public void setSaldoFinal(Double saldoFinal) {
		this.saldoFinal = saldoFinal;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfLivroCaixa)) {
			return false;
		}
		SecfLivroCaixa castOther = (SecfLivroCaixa) other;
		// A null identifier on the argument returns false before any comparison.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// True only when both identifiers are non-null and equal per Long.equals, e.g. 5 and 5.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from identificador only, matching equals; the value shifts once persist sets the
		// id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows only the id, or "null" for an unsaved entry.
		return String.valueOf(getIdentificador());
	}
}
