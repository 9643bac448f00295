/*
 * Maps a named group of cities whose members are GrupoCidadesCidade link rows, owned from the
 * member side through their grupoCidades property. The city list is lazy and cascades every
 * operation with orphan removal. A Timestamp version column guards against concurrent updates.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "grupo_cidades")
@DinamycReportClass( name = "Grupo Cidades")
public class GrupoCidades implements Serializable {
	
	private static final long serialVersionUID = -2036295501410302937L;
	private Long identificador;
	private String descricao;
	private List<GrupoCidadesCidade> cidades = new ArrayList<GrupoCidadesCidade>();
	private Timestamp dataAtualizacao;
	
	@Id 
	@Column(name="ID_grupo_cidades", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_cidades")
	@DinamycReportMethods( name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "descricao", length = 300)
	@DinamycReportMethods( name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazy, so reading it outside an open Hibernate session throws LazyInitializationException.
	 * Removing a link row from the list deletes it, and each row added must have setGrupoCidades
	 * pointing here.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "grupoCidades")
	@DinamycReportMethods(name = "Cidades")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<GrupoCidadesCidade> getCidades() {
		return cidades;
	}

	public void setCidades(List<GrupoCidadesCidade> cidades) {
		this.cidades = cidades;
	}

	/**
	 * Returns the description, which is null for a group saved without one.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
	
	/**
	 * Equal when ids match. instanceof makes equals(null) false, and two unsaved groups with null
	 * ids compare equal.
	 */
	public boolean equals(Object other) {

		if (!(other instanceof GrupoCidades))
			return false;
		GrupoCidades castOther = (GrupoCidades) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Optimistic-lock version: Hibernate sets this timestamp on each update and adds it to the
	 * update condition. Saving a copy read before someone else's change therefore fails instead of
	 * overwriting it.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
