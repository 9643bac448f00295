/*
 * Maps a CriticasRecepcaoMercadorias row in CRITICAS_REC_MERC, holding a description of up to 200
 * characters, a tolerance value and a version timestamp. Equality and hashing both come from the
 * identifier alone, and toString returns the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;

@Entity
@Table(name = "CRITICAS_REC_MERC")
@QueryClassFinder(name = "Criticas Recepcao Mercadorias")
@DinamycReportClass(name = "Criticas Recepcao Mercadorias")
public class CriticasRecepcaoMercadorias implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts at 0 so the not-null TOLERANCIA column is satisfied; its report label marks it as a
	 * percentage.
	 */
	private Double tolerancia = 0.;
	private Timestamp dataAtualizacao;
	
	/**
	 * @return the identificador
	 */
	@Id
	@Column(name = "ID_CRITICAS_REC_MERC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CRITICAS_REC_MERC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Generated from the GEN_CRITICAS_REC_MERC sequence on first persist, and null before
		// then.
		return identificador;
	}

	/**
	 * @param identificador
	 *            the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @return the descricao
	 */
	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @param descricao
	 *            the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// The result is the id's hash alone, or 0 when the id is null, so every unsaved instance
		// hashes to 0.
		hash += (identificador != null ? identificador.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(final Object other) {
		// Null and other types return false here.
		if (!(other instanceof CriticasRecepcaoMercadorias))
			return false;
		CriticasRecepcaoMercadorias castOther = (CriticasRecepcaoMercadorias) other;
		if (castOther == null) {
			return false;
		} else {
			// EqualsBuilder treats two null ids as equal, so any two unsaved instances compare
			// equal, while saved instances match when their ids match.
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public String toString() {
		// Returns the description unchanged, which is null until one is set.
		return this.getDescricao();
	}

	@Column(name = "TOLERANCIA", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Toleranccia (%)")
	public Double getTolerancia() {
		return tolerancia;
	}

	public void setTolerancia(Double tolerancia) {
		this.tolerancia = tolerancia;
	}	
	
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		// This is the optimistic-lock version: the provider updates it on each write and rejects
		// any update that carries an outdated timestamp.
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
