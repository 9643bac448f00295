/*
 * Persists a named work shift that belongs to a company, with a registration date, a Short
 * tipoJornada value and an update timestamp. Hibernate uses that timestamp for optimistic locking.
 * Accessors carry the mapping, equality follows the generated id, and the description also serves
 * as the text form of the object.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "turno_de_trabalho")
@QueryClassFinder(name = "Turno de Trabalho")
@DinamycReportClass(name = "Turno de Trabalho")
public class TurnoDeTrabalho implements Serializable {

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * New instances start at 0 rather than null, so an unsaved shift already carries a
	 * tipo_jornada value.
	 */
	private Short tipoJornada = 0;

	/**
	 * Sequence GEN_turno_de_trabalho supplies the id on first save.
	 */
	@Id
	@Column(name = "ID_turno_de_trabalho")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_turno_de_trabalho")

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Abertura")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column is sized for 100 characters, and the query finder searches on this text.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "descricao", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Default eager fetch, so the company loads together with the shift; the join column accepts
	 * null.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_TURNO_DE_TRABALHO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(javax.persistence.TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * As the version property, Hibernate sets this timestamp on each update and matches the old
	 * value in the update's where clause. If another transaction changed the row first, no row
	 * matches and an optimistic lock exception is raised. Setting it by hand changes which row
	 * version the next update expects.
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
	
	/**
	 * Returns the description unchanged, which is null when none has been set.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
	
	/**
	 * Equality follows the id only, so two unsaved shifts with null ids are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TurnoDeTrabalho)) {
			return false;
		}
		TurnoDeTrabalho castOther = (TurnoDeTrabalho) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "tipo_jornada")
	public Short getTipoJornada() {
		return tipoJornada;
	}

	public void setTipoJornada(Short tipoJornada) {
		this.tipoJornada = tipoJornada;
	}
	
}
