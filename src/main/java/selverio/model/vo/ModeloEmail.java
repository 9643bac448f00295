/*
 * JPA entity for an e-mail template owned by a company, holding a description, a subject line, the
 * template body as raw bytes, a list of attached images and an optional link to an
 * ObjectObsDinamica record. Its image rows are owned through a cascading one-to-many, so saving or
 * deleting a template saves or deletes its images along with it. DATA_ATUALIZACAO serves as the
 * optimistic-lock version. The identifier comes from the GEN_MODELO_EMAIL sequence, and equality
 * and hashing depend on it alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MODELO_EMAIL")
@DinamycReportClass(name = "Modelo E-mail")
public class ModeloEmail implements Serializable{

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private byte[] modelo;
	private String tituloEmail;
	/**
	 * Starts as an empty list so callers can add images right away. On load the provider may
	 * replace it with its own collection through the setter.
	 */
	private List<ModeloEmailImagens> modeloEmailImagens = new ArrayList<ModeloEmailImagens>();
	
	@Id
	@Column(name = "ID_MODELO_EMAIL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_EMAIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Modelo E-mail")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Loaded lazily, so reading company fields after the session has closed can fail with a
	 * lazy-initialization error in Hibernate.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_MODELO_EMAIL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Required column, so it must be set before the template is saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false, length = 50)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * The provider sets this timestamp on each update and compares it on write. An update carrying
	 * a stale value fails with an optimistic-lock error instead of overwriting a concurrent
	 * change.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Holds the template body as raw bytes. This class does not read or interpret them.
	 */
	@Column(name = "MODELO", length = 8)
	@DinamycReportMethods(name = "Modelo")
	public byte[] getModelo() {
		return modelo;
	}
	
	public void setModelo(byte[] modelo) {
		this.modelo = modelo;
	}

	/**
	 * Returns the bare description, so a template without one prints as null.
	 */
	@Override
	public String toString() {
		return this.getDescricao();
	}

	@Column(name = "titulo_email", length = 100)
	@DinamycReportMethods(name = "Titulo E-mail")
	public String getTituloEmail() {
		return tituloEmail;
	}

	public void setTituloEmail(String tituloEmail) {
		this.tituloEmail = tituloEmail;
	}

	/**
	 * True only when both identifiers are non-null and equal. An argument without an identifier
	 * returns false at once, and if only this instance has none, EqualsBuilder compares null with
	 * a value and also yields false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloEmail)) {
			return false;
		}
		ModeloEmail castOther = (ModeloEmail) other;
		if (castOther.getIdentificador() == null){
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37 for each appended value, so a null
	 * identifier gives 629 and 5L gives 634. The value changes when the sequence assigns the
	 * identifier, so instances put in hash-based collections before saving may not be found there
	 * afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * mappedBy makes the image's modeloEmail property own the foreign key, so each added image
	 * also needs setModeloEmail(this). Otherwise ID_modelo_email stays empty. DELETE_ORPHAN
	 * deletes an image row once it is removed from this list.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "modeloEmail")
	@Cascade(value =  { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Imagens Email")
	public List<ModeloEmailImagens> getModeloEmailImagens() {
		return modeloEmailImagens;
	}

	public void setModeloEmailImagens(List<ModeloEmailImagens> modeloEmailImagens) {
		this.modeloEmailImagens = modeloEmailImagens;
	}

	/**
	 * Optional, lazily loaded link through ID_OBJECT_OBS_DINAMICA.
	 */
	private ObjectObsDinamica objectObsDinamica;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OBJECT_OBS_DINAMICA")
	@ForeignKey(name = "FK_MOD_EMAIL_OBJECT_OBS_DINAMI")
	@DinamycReportMethods(name = "Object Obs Dinamica")
	public ObjectObsDinamica getObjectObsDinamica() {
		return objectObsDinamica;
	}

	public void setObjectObsDinamica(ObjectObsDinamica objectObsDinamica) {
		this.objectObsDinamica = objectObsDinamica;
	}
}
