/*
 * Maps the SITUACAO_CLIENTE table as a JPA entity, with a description that the table keeps unique,
 * a lazily loaded sector and company, a registration date and a timestamp used as the version. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these getter and setter pairs, and any new public getter becomes a mapped column unless
 * marked otherwise. Equality and hashing rest on the generated identificador.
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
@Table(name = "SITUACAO_CLIENTE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SITUACAO_CLIENTE", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Situacao Cliente")
public class SituacaoCliente implements Serializable {

	// Null until the entity is first persisted; the value then comes from the generator declared
	// on its getter.
	private Long identificador;
	private String descricao;
	private SetorUsuario setorUsuario;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	
	@Id
	@Column(name = "ID_SITUACAO_CLIENTE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_CLIENTE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name = "Id. Situacao Cliente")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 100)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="descricao", name="Descrição")})
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Fetched lazily, so the returned object may be an uninitialised proxy whose fields load only
	// while the persistence session is open. The search annotation exposes the sector's descricao
	// path for queries.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SETOR_USUARIO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="setorUsuario.descricao", name="Setor Usuario")})
	@DinamycReportMethods(name = "Setor Usuario")
	@ForeignKey(name = "FK_SITUACAO_CLIENTE_SETOR_USUAR")	
	public SetorUsuario getSetorUsuario() {
		return setorUsuario;
	}
	public void setSetorUsuario(SetorUsuario setorUsuario) {
		this.setorUsuario = setorUsuario;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version property, this timestamp is compared by the provider on each update and then
	// replaced, so an update based on a stale copy is rejected. Application code normally leaves
	// it unset.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SITUACAO_CLIENTE_EMPRESA")	
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}	

	@Override
	public String toString() {
		// Falls back to Object's class-name-and-hash form when there is no description, so this
		// never returns null.
		return getDescricao()!=null ? getDescricao().toString():super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof SituacaoCliente))
			return false;
		// While either side is unsaved, equality drops to identity, so two distinct new instances
		// are unequal. hashCode, by contrast, uses only the id.
		if (getIdentificador() == null || ((SituacaoCliente) other).getIdentificador() == null)
			return super.equals(other);
		SituacaoCliente castOther = (SituacaoCliente) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With the commons-lang defaults of 17 and 37, a null id hashes to 629, and an id of 5
		// hashes to 17*37+5 = 634.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
