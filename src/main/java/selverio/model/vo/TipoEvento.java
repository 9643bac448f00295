/*
 * Maps event types to TIPO_EVENTO, where descricao must be unique and a row may reference an
 * Empresa. tiposFixos and naoAgregarCusto start at 0 through field initializers. dataAtualizacao
 * is the optimistic-lock version. identificador comes from the GEN_TIPO_EVENTO sequence and is the
 * only input to equals and hashCode.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TIPO_EVENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TIPO_EVENTO", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Tipo Evento")
@DinamycReportClass(name = "Tipo Evento")
public class TipoEvento implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	// Field initializers run for every constructor, so this field and naoAgregarCusto below write
	// 0 rather than null into their columns unless a setter changes them.
	private Integer tiposFixos = 0;
	private Empresa empresa;
	private Short naoAgregarCusto = 0;

	public TipoEvento() {
		super();

	}

	@Id
	@Column(name = "ID_TIPO_EVENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_EVENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tipo Evento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The provider sets and checks this version timestamp on each update. A concurrent change to
	// the same row makes the later update fail rather than silently overwrite it.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Mapped as TemporalType.DATE, so the time of day is not kept.
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "DESCRICAO", nullable = false, length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// ID_EMPRESA has no nullable=false here, so an event type may be saved without an Empresa. The
	// fetch is lazy and no cascade is set.
	@JoinColumn(name = "ID_EMPRESA")
	@ManyToOne(cascade = {}, targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_TIPO_EVENTO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	

	@Column(name ="TIPOS_FIXOS")
	@DinamycReportMethods(name = "Tipos Fixos")
	public Integer getTiposFixos() {
		return tiposFixos;
	}

	public void setTiposFixos(Integer tiposFixos) {
		this.tiposFixos = tiposFixos;
	}
	
	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null, so no separate null check is needed before the cast.
		if (!(other instanceof TipoEvento)) {
			return false;
		}
		TipoEvento castOther = (TipoEvento) other;

		// Ids alone decide equality, so two instances with null ids compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 12 gives 17*37+12 = 641; a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String concatenation turns a missing value into the text null. Id 12 with descricao
		// "Exemplo" gives "12 - Exemplo", while an unsaved instance gives "null - Exemplo".
		return getIdentificador() + " - " + this.descricao;
	}

	@Column(name ="nao_agregar_custo")
	@DinamycReportMethods(name = "Nao Agregar Custo")
	public Short getNaoAgregarCusto() {
		return naoAgregarCusto;
	}

	public void setNaoAgregarCusto(Short naoAgregarCusto) {
		this.naoAgregarCusto = naoAgregarCusto;
	}

}
