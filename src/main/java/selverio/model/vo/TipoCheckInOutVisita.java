/*
 * Maps tipo_checkinout_visita, a per-company list of visit check-in and check-out types with a
 * description, an active flag and registration and update dates. Rows get their identificador from
 * a sequence. The Timestamp version column turns concurrent updates of one row into a conflict
 * instead of a silent overwrite.
 */
package selverio.model.vo;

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

@Entity
@Table(name = "tipo_checkinout_visita")
@DinamycReportClass(name = "Tipo Check in/out Visita")
public class TipoCheckInOutVisita implements Serializable {
	
	
	private Long identificador;

	private String descricao;

	private Date dataCadastro;

	private Timestamp dataAtualizacao;

	private Empresa empresa;
	
	/**
	 * Starts at 1 on a new instance; the other fields of this entity start null.
	 */
	private Short ativo = 1;

	@Id
	@Column(name = "ID_tipo_checkinout_visita")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tipo_checkinout_visita")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Stored as a DATE, so the time of day is dropped; nothing in this class fills it in.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * A JPA many-to-one with no fetch setting loads eagerly, so empresa is read together with each
	 * row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_tipo_checkinout_visita_EMp")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Returns descricao as is, so a new instance yields null.
	 */
	@Override
	public String toString() {
		return this.getDescricao();
	}

	/**
	 * Compares only identificador, with no fallback to instance identity, so two unsaved instances
	 * with null ids are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoCheckInOutVisita))
			return false;

		TipoCheckInOutVisita castOther = (TipoCheckInOutVisita) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	/**
	 * With a null id the hash is the HashCodeBuilder default of 17 * 37 = 629, and it changes once
	 * persist assigns the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
