/*
 * Hibernate entity for one CONFIG_LIB_ORDEM_COMPRA record: a description tied to a required
 * Empresa. It holds a list of Usuario linked through LIB_ORDEM_COMPRA_USUARIO and a list of
 * EspecieLiberacaoOrdemCompra children that it saves and deletes with itself. Mapping annotations
 * sit on the getters, so JPA uses property access throughout. equals compares identificador when
 * both sides have one and otherwise falls back to object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONFIG_LIB_ORDEM_COMPRA")
@QueryClassFinder(name = "Configuracao Liberacao Ordem Compra")
@DinamycReportClass(name = "Configuracao Liberacao Ordem COmpra")
public class ConfiguracaoLiberacaoOrdemCompra implements Serializable {

	// Fields
	private Long identificador;
	/**
	 * Maps to a NOT NULL column, so it must be set before the first save.
	 */
	private Empresa empresa;
	private Date dataCadastro;
	private String descricao;
	private List<Usuario> usuario = new ArrayList<Usuario>();
	private List<EspecieLiberacaoOrdemCompra> especieLiberacaoOrdemCompra = new ArrayList<EspecieLiberacaoOrdemCompra>();

	@Id
	@Column(name = "ID_CONFIG_LIB_ORDEM_COMPRA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_LIB_ORDEM_COMPRA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so a fetched record holds a proxy here. Reading Empresa fields after the
	 * session closes can raise Hibernate's lazy-initialization error.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_conf_lib_ordem_compra")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Also NOT NULL, so it must be set before insert; as a DATE, the time of day is dropped when
	 * stored.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Holds up to 200 characters and serves as both a search field and the toString text.
	 */
	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Users are linked by rows in LIB_ORDEM_COMPRA_USUARIO with no cascade, so each Usuario must
	 * exist before this record is saved. Removing one from the list deletes only its link row.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "LIB_ORDEM_COMPRA_USUARIO", joinColumns = { @JoinColumn(name = "ID_CONFIG_LIB_ORDEM_COMPRA") },
									inverseJoinColumns = { @JoinColumn(name = "ID_USUARIO") })
	@DinamycReportMethods(name = "Usuarios")
	@org.hibernate.annotations.ForeignKey(name = "FK_LIB_ORDEM_COMPRA_USUARIO_CON", inverseName = "FK_LIB_ORDEM_COMPRA_USUARIO_USU")
	public List<Usuario> getUsuario() {
		return usuario;
	}

	public void setUsuario(List<Usuario> usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * The JPA cascade and Hibernate's ALL plus DELETE_ORPHAN both apply: children are saved and
	 * deleted with this record, and a child dropped from the list is deleted. The child's
	 * configuracaoLiberacaoOrdemCompra reference owns the foreign key and must be set.
	 */
	@OneToMany(mappedBy = "configuracaoLiberacaoOrdemCompra", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@DinamycReportMethods(name = "Especie Liberacao Ordem Compra")
	public List<EspecieLiberacaoOrdemCompra> getEspecieLiberacaoOrdemCompra() {
		return especieLiberacaoOrdemCompra;
	}

	public void setEspecieLiberacaoOrdemCompra(
			List<EspecieLiberacaoOrdemCompra> especieLiberacaoOrdemCompra) {
		this.especieLiberacaoOrdemCompra = especieLiberacaoOrdemCompra;
	}

	public String toString() {
		return this.descricao;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfiguracaoLiberacaoOrdemCompra))
			return false;
		ConfiguracaoLiberacaoOrdemCompra castOther = (ConfiguracaoLiberacaoOrdemCompra) other;

		// Ids are compared only when both sides have one. For example, ids 7 and 7 match, while an
		// unsaved instance is equal only to itself through Object.equals.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}

	}

	@Override
	public int hashCode() {
		// Every unsaved instance hashes the same null id to one shared value. That still keeps
		// equal objects on equal hashes, but the value changes once save assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
