/*
 * Maps the Documento table: a description, a large text body, a registration date, an owning
 * Empresa, an origin and a numeric type. dataAtualizacao serves as Hibernate's optimistic-lock
 * version, so each update is checked against the stored value and then replaces it. equals and
 * hashCode use only the generated id, and toString returns the description. The id and description
 * getters also carry QueryFieldsFinder entries with display labels, and every getter carries a
 * DinamycReportMethods label.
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
import javax.persistence.Lob;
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
@Table(name = "Documento")
@DinamycReportClass(name="Documento")
public class Documento implements Serializable {

	private Long identificador;
	private String descricao;
	private String conteudo;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String origem;
	/**
	 * Defaults to 0, so a new document stores type 0 unless the setter is called.
	 */
	private Short tipo = 0;

	public Documento() {
	}

	/**
	 * The id is filled from the GEN_DOCUMENTO sequence on persist and stays null before that.
	 */
	@Id
	@Column( name = "ID_DOCUMENTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;

	}

	/**
	 * Not null and at most 100 characters; toString also returns this text.
	 */
	@Column(name = "DESCRICAO", length = 100, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição Documento") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return this.descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Documento))
			return false;
		Documento castOther = (Documento) other;
		if (castOther == null)
			return false;
		// Only ids are compared, so two unsaved documents, both with null ids, count as equal.
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	@Override
	public String toString() {
		// Returns descricao unchanged, which is null until a description is set.
		return this.descricao;
	}

	@Override
	public int hashCode() {
		// Hashes only the id, which matches equals; the value changes once the id is assigned on
		// persist.
		return new HashCodeBuilder()
				.append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Stored as a large text column so that document bodies of any realistic size fit.
	 */
	@DinamycReportMethods(name = "Conteúdo")
	@Lob
	@Column(name = "CONTEUDO")
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	/**
	 * Hibernate sets this timestamp on insert and on each update. An update whose version no
	 * longer matches the stored row fails with an optimistic locking error, so calling the setter
	 * changes which version gets compared.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Nullable and date-only, so any time of day is dropped when the value is stored.
	 */
	@Column(name = "data_cadastro", nullable = true)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy fetch: this getter may return a proxy, which needs an open session before its data can
	 * be read.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_documento_empresa")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "ORIGEM", length = 40)
	@DinamycReportMethods(name = " Origem ")
	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	@Column(name = "tipo")
	@DinamycReportMethods(name = "Tipo do documento")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	

}
