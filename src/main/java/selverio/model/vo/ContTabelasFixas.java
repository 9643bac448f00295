/*
 * Maps a row of cont_tabelas_fixas as a JPA entity that holds a descricao and a long querie text,
 * with a sequence-generated id and a timestamp version column; equality and hashing rest on the id
 * alone.
 */
package selverio.model.vo;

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
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="cont_tabelas_fixas")
@DinamycReportClass(name = "Cont. Tabelas Fixas")
public class ContTabelasFixas implements Serializable{
		
	private Long identificador;
	private Timestamp dataAtualizacao;
	private String descricao;
	private String querie;

	@Id
	@Column(name = "ID_cont_tabelas_fixas", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cont_tabelas_fixas")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
	    return identificador;
	}

	public void setIdentificador(Long identificador) {
	    this.identificador = identificador;
	}

	/**
	 * The provider sets and checks this value on each update for optimistic locking; unlike
	 * DATA_ATUALIZACAO in the other entities, this column is left nullable.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
	    return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
	    this.dataAtualizacao = dataAtualizacao;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descrição")
	@Column(name="DESCRICAO", length=200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The mapping allows up to 8000 characters in QUERIE, far more than the 200 allowed for
	 * DESCRICAO.
	 */
	@DinamycReportMethods(name = "Querie")
	@Column(name="QUERIE", length=8000)
	public String getQuerie() {
		return querie;
	}

	public void setQuerie(String querie) {
		this.querie = querie;
	}
	
	
	//EqualsHashCode
	@Override
	public boolean equals(Object other) {
		// There is no null-id branch here, so two unsaved instances, both with id null, count as
		// equal, because EqualsBuilder treats two nulls as equal; ids are read through getters so
		// lazy proxies still compare by id.
		if (!(other instanceof ContTabelasFixas))
			return false;
		ContTabelasFixas castOther = (ContTabelasFixas) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
	// Matches equals: id 3 hashes to 17*37+3 = 632, and every unsaved instance shares 629.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
