/*
 * Maps a job characteristic owned by a company, carrying a short description and a numeric type.
 * Entity state goes through the annotated getters (property access), identity is the
 * sequence-generated identificador, and a version timestamp protects concurrent edits. A new
 * instance starts with its type already set to the ATRIBUICAO constant, and its text form is the
 * description.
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
import selverio.constants.ConstantsCaracteristicaFuncao;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CARACTERISTICA_FUNCAO")
@QueryClassFinder(name = "Caracteristicas Funcao")
@DinamycReportClass(name = "Caracteristica Funcao")
public class CaracteristicaFuncao implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	/**
	 * New instances default to ConstantsCaracteristicaFuncao.ATRIBUICAO, so a row saved without
	 * calling setTipo still gets that type instead of null.
	 */
	private Short tipo = ConstantsCaracteristicaFuncao.ATRIBUICAO;

	public CaracteristicaFuncao() {
	}

	/**
	 * The id comes from sequence GEN_CARACTERISTICA_FUNCAO at persist time and stays null before
	 * that.
	 */
	@Id
	@Column(name = "ID_CARACTERISTICA_FUNCAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CARACTERISTICA_FUNCAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Only the date part is stored; the time of day is discarded.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "data de cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate updates this timestamp on each write and rejects an update whose timestamp no
	 * longer matches the row.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "data de atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Loaded lazily, so it must be read while the owning session is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_carac_funcao_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The column holds at most 50 characters, so longer descriptions must be cut or checked before
	 * saving.
	 */
	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "tipo")
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}
	
	/**
	 * Returns the description itself, so an instance with no description yet yields null instead
	 * of text.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Compares ids only; two unsaved instances with null ids are treated as equal by
	 * EqualsBuilder.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CaracteristicaFuncao)) {
			return false;
		}
		CaracteristicaFuncao castOther = (CaracteristicaFuncao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
