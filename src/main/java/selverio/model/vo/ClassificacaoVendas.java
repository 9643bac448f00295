/*
 * Maps classificacao_vendas: a description that must be unique in the table, a registration date,
 * the owning Empresa, an update timestamp and an ativo flag. The getter annotations make the
 * provider use property access. Here dataAtualizacao carries no @Version, so it is an ordinary
 * column that only changes when setDataAtualizacao is called. Equality and hashing use only
 * identificador.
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
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "classificacao_vendas", uniqueConstraints = { @UniqueConstraint(columnNames = { "DESCRICAO" }, name = "UNQ1_CLASSIFICACAO_VENDAS") })
@QueryClassFinder(name = "Classificação de Vendas")
@DinamycReportClass(name = "Classificação de Vendas")
public class ClassificacaoVendas implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	// Starts at 1; the report label reads 0 as no and 1 as yes, so a new classification is active
	// unless set otherwise.
	private Short ativo = 1;

	@Id
	@Column(name = "ID_classificacao_vendas")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_classificacao_vendas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Up to 100 characters, and unique under UNQ1_CLASSIFICACAO_VENDAS.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// With no fetch setting, the Empresa is loaded eagerly, JPA's default for many-to-one.
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_class_vendas_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// A plain column, not a version, so concurrent updates are not checked through it.
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public String toString() {

		return this.descricao;
	}

	// chave primaria
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof ClassificacaoVendas)) {
			return false;
		}

		ClassificacaoVendas castOther = (ClassificacaoVendas) other;

		if (castOther == null)
			return false;

		// Identity rests on identificador alone; for example, ids 3 and 3 are equal and 3 and 4
		// are not, whatever the descriptions.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {

		// Hashes only identificador, keeping equal instances on the same hash code.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@DinamycReportMethods(name = "Ativo (0-Não/1-Sim)")
	@Column(name = "ATIVO")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
}
