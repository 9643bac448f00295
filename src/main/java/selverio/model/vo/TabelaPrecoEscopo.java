/*
 * JPA entity on table TABELA_PRECO_ESCOPO that ties a short description to an Empresa, with a
 * registration date and a version timestamp. The unique constraint on ID_EMPRESA allows at most
 * one row per Empresa. Equality compares database ids when both are set and otherwise falls back
 * to object identity, and hashCode is derived from the id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@QueryClassFinder(name = "Tabela Preco Escopo")
@Entity
@Table(name = "TABELA_PRECO_ESCOPO", uniqueConstraints = @UniqueConstraint(name = "UNQ2_TABELA_PRECO_ESCOPO", columnNames = { "ID_EMPRESA" }))
@DinamycReportClass(name = "Tabela Preco Escopo")
public class TabelaPrecoEscopo implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	
	private String descricao;

	private List<TabelaEscopo> tabelaEscopo = new ArrayList<TabelaEscopo>();

	@Id
	@Column(name = "ID_TABELA_PRECO_ESCOPO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PRECO_ESCOPO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TABELA_PRECO_ESCOPO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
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

	// Version column for optimistic locking: Hibernate fills it on insert and updates it on each
	// update, and it rejects a flush against a row changed in the meantime. Unlike in
	// TabelaPrecoEscalonada, this column is not declared not null.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}


	// Limited to 20 characters at schema level.
	@Column(name = "DESCRICAO", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {

		// Shows the id once persisted, for example "42" for id 42. Before that it falls back to
		// Object.toString, which uses the overridden hashCode: a null id hashes to 629, or 0x275,
		// giving selverio.model.vo.TabelaPrecoEscopo@275.
		return this.getIdentificador() != null ? this.getIdentificador().toString(): super.toString();
	}

	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoEscopo)) {
			return false;
		}
		TabelaPrecoEscopo castOther = (TabelaPrecoEscopo) other;
		// For example, ids 7 and 7 give true even for different objects. If either id is null,
		// super.equals reduces to identity, so an unsaved instance equals only itself.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	public int hashCode() {
		// Matches equals for persisted ids; a null id hashes to 629, and the value changes once an
		// id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
