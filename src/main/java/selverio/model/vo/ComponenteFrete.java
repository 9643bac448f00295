/*
 * Maps one row of COMPONENTE_FRETE as a JPA entity with an identifier, a required description, a
 * registration date, a manual-entry flag and a version stamp. The mapping annotations on the
 * getters give Hibernate property access. identificador and descricao also carry QueryFieldFinder
 * labels alongside their report labels. equals and hashCode use only identificador, while toString
 * returns the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Two rows cannot share a description, under the constraint UNQ1_COMPONENTE_FRETE_DESCRICAO.
 */
@Entity
@Table(name = "COMPONENTE_FRETE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_COMPONENTE_FRETE_DESCRICAO", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Componente Frete")
@DinamycReportClass(name = "Componente Frete")
public class ComponenteFrete implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Starts at 0, so the column gets 0 when the flag is never set.
	private Short informarManualmente = (short) 0;

	// The id comes from the GEN_COMPONENTE_FRETE sequence on persist, and it is null before that.
	@Id
	@Column(name = "ID_COMPONENTE_FRETE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COMPONENTE_FRETE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador Componente Frete") })
	@DinamycReportMethods(name = "Identificador Componente Frete")
	public Long getIdentificador() {
		return identificador;
	}

	// Optimistic-lock stamp that Hibernate sets on insert and checks on each update.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	// Only the calendar date is stored. Nothing in this class fills it, so it stays null unless a
	// caller sets it.
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Required and limited to 60 characters, and it must be unique across rows. Saving with a null
	// or duplicate description fails at the database.
	@Column(name = "descricao", nullable = false, length = 60)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	@Column(name = "INFORMAR_MANUALMENTE")
	@DinamycReportMethods(name = "Informar Manualmente")
	public Short getInformarManualmente() {
		return informarManualmente;
	}

	// @Transient keeps this out of the mapping. It returns the same field as getIdentificador.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setInformarManualmente(Short informarManualmente) {
		this.informarManualmente = informarManualmente;
	}

	// Compares only identificador. Two unsaved instances with null ids compare equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ComponenteFrete))
			return false;
		ComponenteFrete castOther = (ComponenteFrete) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hashes only identificador, so the value changes once the id is assigned.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Returns the description alone, which is null until descricao is set.
	@Override
	public String toString() {
		return descricao;
	}

}
