/*
 * Persists one row of BAIXA_AUTORIZACAO_RETIRADA for each note recorded against an
 * AutorizacaoRetirada, holding the note number, date and value plus registration and update dates.
 * Mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these getter and setter pairs, and the report and query annotations attach labels to the
 * same properties. Identity comes from the generated identificador alone, which both equals and
 * hashCode use.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "BAIXA_AUTORIZACAO_RETIRADA")
@DinamycReportClass(name = "Baixa Autorização Retirada")
public class BaixaAutorizacaoRetirada implements Serializable{
	/**
	 * Filled from the GEN_BAIXA_AUTORIZACAO_RETIRADA sequence on insert, so it stays null on a new
	 * instance until that instance is persisted.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * Version value for optimistic locking: the provider sets it and compares it on each update,
	 * so an update made from a stale copy fails instead of overwriting newer data.
	 */
	private Timestamp dataAtualizacao;
	private Long numeroNota;	
	private Date dataNota;
	/**
	 * Starts at zero so that a new record meets the non-null VALOR_NOTA column even when no value
	 * is ever set.
	 */
	private Double valorNota = 0.00;
	private AutorizacaoRetirada autorizacaoRetirada;
	
	@Id
	@Column(name = "ID_BAIXA_AUTORIZACAO_RETIRADA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BAIXA_AUTORIZACAO_RETIRADA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Autorizacao Retirada")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "DATA_CADASTRO")
	@Temporal(value = TemporalType.DATE)	
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	@Column(name = "NUMERO_NOTA")
	@DinamycReportMethods(name = "Numero Nota")
	public Long getNumeroNota() {
		return numeroNota;
	}
	public void setNumeroNota(Long numeroNota) {
		this.numeroNota = numeroNota;
	}
	
	@Column(name = "DATA_NOTA")
	@DinamycReportMethods(name = "Data Nota")
	@Temporal(TemporalType.DATE)
	public Date getDataNota() {
		return dataNota;
	}
	public void setDataNota(Date dataNota) {
		this.dataNota = dataNota;
	}
	
	@Column(name = "VALOR_NOTA", precision = 2, scale = 15, nullable = false)	
	@DinamycReportMethods(name = "Valor Nota")
	public Double getValorNota() {
		return valorNota;
	}
	public void setValorNota(Double valorNota) {
		this.valorNota = valorNota;
	}
	
	/**
	 * ID_AUTORIZACAO_RETIRADA is held on this table, so setting this property is what links the
	 * row to its authorization. The target is loaded lazily, on first access, which needs an open
	 * persistence session at that moment.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AutorizacaoRetirada.class)	
	@JoinColumn(name = "ID_AUTORIZACAO_RETIRADA")
	@DinamycReportMethods(name = "Autorizacao Retirada")  
	@ForeignKey(name = "FK_baixa_aut_ret_aut_retirada")
	public AutorizacaoRetirada getAutorizacaoRetirada() {
		return autorizacaoRetirada;
	}
	public void setAutorizacaoRetirada(AutorizacaoRetirada autorizacaoRetirada) {
		this.autorizacaoRetirada = autorizacaoRetirada;
	}
	
	
	/**
	 * Compares only identificador through EqualsBuilder, so two instances of the same row match
	 * even when their note fields differ; hashCode uses the same single value, which keeps the two
	 * methods consistent.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof BaixaAutorizacaoRetirada))
			return false;
		BaixaAutorizacaoRetirada castOther = (BaixaAutorizacaoRetirada) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	
	
	
}
