/*
 * Maps one row of classificacao_produtos: a classification with a unique code, a marca flag, a
 * description, an owning Empresa and two dates. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through each getter/setter pair. Identity comes from
 * a database sequence, equals and hashCode look only at that identifier, and dataAtualizacao
 * doubles as the optimistic-lock version.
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
@Table(name = "classificacao_produtos", uniqueConstraints = { @UniqueConstraint(columnNames = { "CODIGO" }, name = "UNQ1_CLASSIFICACAO_PRODUTOS") })
@DinamycReportClass(name = "Classificação de Produtos")
public class ClassificacaoProdutos implements Serializable {

	private Long identificador;
	private String codigo;
	// Starts at 0, so a new row stores 0 rather than null unless the setter is called.
	private Short marca = 0;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	// Stays null until the provider assigns a value from GEN_classificacao_produtos on persist.
	@Id
	@Column(name = "ID_classificacao_produtos")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_classificacao_produtos")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Holds up to 9 characters, and the table's unique constraint rejects a second row with the
	// same code.
	@Column(name = "CODIGO", length = 9)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	@DinamycReportMethods(name = "Código")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "MARCA")
	@DinamycReportMethods(name = "Marca")
	public Short getMarca() {
		return marca;
	}

	public void setMarca(Short marca) {
		this.marca = marca;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Fetched lazily, so loading a classification does not load its Empresa until the reference is
	// used.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_class_produtos_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Only the day part is stored, and the column is not nullable, so persisting with dataCadastro
	// null fails.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false, length = 50)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Acts as the version: the provider sets it on each update and rejects an update whose
	// timestamp no longer matches the stored row.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public String toString() {
		return this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {

		if (!(other instanceof ClassificacaoProdutos)) {
			return false;
		}

		ClassificacaoProdutos castOther = (ClassificacaoProdutos) other;

		// Compares identificador alone. Two instances with id 5 are equal whatever their code, and
		// two with null ids also compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same single field as equals, so the hash code changes once the id is
		// assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
