/*
 * Maps SITUACAO_CTE as a JPA entity with a description unique across the table, an optional
 * company, a registration date and a version timestamp. All persistent state goes through the
 * annotated getters by property access. Saved instances compare by identificador, while any
 * comparison involving an unsaved one falls back to object identity, and the string form is the
 * bare description.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SITUACAO_CTE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SITUACAO_CTE", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Situação CTe")
@DinamycReportClass(name = "Situacao CTe")
public class SituacaoCte implements Serializable {

	// Generated on first persist. Until then, equals compares the instance by identity only.
	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;

	@Id
	@Column(name = "ID_SITUACAO_CTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_CTE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name = "Id. Situacao CTe")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Limited to 60 characters and unique through UNQ1_SITUACAO_CTE, so a duplicate description is
	// rejected by the database.
	@Column(name = "descricao", length = 60)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="descricao", name="Descrição")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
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

	// Optimistic-lock version that the provider checks and replaces on every update.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Uses the default eager fetch for a many-to-one, so loading a status also loads its company.
	// The join column is nullable.
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SITUACAO_CTE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof SituacaoCte)){
			return false;
		}

		SituacaoCte vo = (SituacaoCte) obj;

		// For example, a new instance compared with itself gives true through Object.equals, but
		// two new instances with the same description give false.
		if (getIdentificador() == null || vo.getIdentificador() == null){
			return super.equals(obj);
		}

		return new EqualsBuilder().append(getIdentificador(), vo.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All unsaved instances share the hash 629, the commons-lang value for a null id, which
		// agrees with identity-based equality for them.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns null when no description is set.
		return descricao;
	}

}
