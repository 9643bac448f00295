/*
 * JPA entity for table SERVICO_MANUTENCAO that names a maintenance service within an Empresa.
 * ServicoProcedimento refers to it. Equality and hashing follow the database id, and toString
 * returns the name, which ServicoProcedimento uses both to print itself and, when ids are missing,
 * to compare.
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

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SERVICO_MANUTENCAO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_SERVICO_MANUTENCAO", columnNames = { "NOME" }))
@QueryClassFinder(name = "Serviço de Manutenção")
@DinamycReportClass(name = "Servico Manutencao")
public class ServicoManutencao implements Serializable {

	private Long identificador;
	private String nome;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	public ServicoManutencao() {
	}

	// Fills only the id and name. Empresa, dataCadastro and dataAtualizacao stay null, and their
	// columns are nullable=false, so they must be set before the instance is persisted.
	public ServicoManutencao(Long identificador, String nome) {
		this.identificador = identificador;
		this.nome = nome;
	}

	// The id is null until persist and is then drawn from the GEN_SERVICO sequence.
	@Id
	@Column(name = "ID_SERVICO_MANUTENCAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SERVICO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Servico Manutencao")
	public Long getIdentificador() {
		return identificador;
	}

	// The name is required, at most 15 characters, and unique, both here and through the
	// table-level UNQ1_SERVICO_MANUTENCAO constraint. A duplicate name fails at insert.
	@Column(name = "nome", nullable = false, unique = true, length = 15)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome") })
	@DinamycReportMethods(name = "Descricao")
	public String getNome() {
		return nome;
	}

	@ManyToOne(targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SERVICO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Optimistic-lock version kept by the provider. An update from a stale copy is rejected.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone. A new instance hashes its null id, and the value
		// changes once the id is assigned on persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public boolean equals(Object object) {
		// This also returns false for null, since instanceof is false for null.
		if (!(object instanceof ServicoManutencao)) {
			return false;
		}
		ServicoManutencao other = (ServicoManutencao) object;
		if ((this.identificador == null) || (other.identificador == null)) {
			// When either side lacks an id, Object.equals compares references. Two new services
			// both named "Troca" are therefore unequal, while one instance always equals itself.
			return super.equals(object);
		}
		return this.identificador.equals(other.identificador);
	}

	@Override
	public String toString() {
		// Returns the raw name, which is null for an instance built without one.
		return nome;
	}

}
