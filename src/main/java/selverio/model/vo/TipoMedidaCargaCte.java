/*
 * Maps one row of TIPO_MEDIDA_CARGA_CTE: a description tied to a company and to a
 * UnidadeMedidaCte, plus a registration date, a timestamp version and a numeric variation value.
 * The identifier is drawn from the GEN_TIPO_MEDIDA_CARGA_CTE sequence on first persist.
 * DATA_ATUALIZACAO is the @Version column, so JPA checks and advances it on each update and
 * rejects changes made from a stale copy. Both associations load lazily, and descricao and
 * identificador are also offered as search fields.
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
@Table(name = "TIPO_MEDIDA_CARGA_CTE", uniqueConstraints = { @UniqueConstraint(name = "UNQ2_TIPO_MEDIDA_CARGA_CTE", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Tipo Medida Carga Cte")
@DinamycReportClass(name = "Tipo Medida Carga CTe")
public class TipoMedidaCargaCte implements Serializable {
	
	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private UnidadeMedidaCte unidadeMedidaCte;
	// Starts at 0 because its column is non-null; setting it to null makes the insert or update
	// fail.
	private Short variacaoDocCte = 0;

	// Lazy, so the getter may return a proxy that loads the Empresa only when first used; the join
	// column is nullable.
	@JoinColumn(name = "ID_EMPRESA")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TIPO_MEDIDA_CARGA_CTE_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Id
	@Column(name = "ID_MEDIDA_CARGA_CTE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_MEDIDA_CARGA_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Medida Carga CTe")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long id) {
		this.identificador = id;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// The persistence provider manages this as the optimistic-lock version; if it is set by hand
	// to a value other than the stored one, the update is rejected as a stale write.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Stored as a date only, so any time part of the value is dropped in the column.
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// The table's only unique constraint covers DESCRICAO, so a description cannot repeat even
	// across different companies.
	@Column(name = "DESCRICAO", nullable = false, length = 40)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Prints the identifier, so an unsaved instance shows as "null-" followed by the description.
	@Override
	public String toString() {
		return getIdentificador() + "-" + getDescricao();
	}

	@JoinColumn(name = "ID_UNIDADE_MEDIDA_CTE")
	@ManyToOne(targetEntity = UnidadeMedidaCte.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Unidade Medida CTe")
	@ForeignKey(name = "FK_TIPO_MEDIDA_CARGA_CTE_UM")
	public UnidadeMedidaCte getUnidadeMedidaCte() {
		return unidadeMedidaCte;
	}

	public void setUnidadeMedidaCte(UnidadeMedidaCte unidadeMedidaCte) {
		this.unidadeMedidaCte = unidadeMedidaCte;
	}

	// Equality uses the identifier only: two unsaved instances that both hold null compare equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoMedidaCargaCte))
			return false;
		TipoMedidaCargaCte castOther = (TipoMedidaCargaCte) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name="VARIACAO_DOC_CTE", nullable = false)
	@DinamycReportMethods(name="Variacao Documento CTe")
	public Short getVariacaoDocCte() {
		return variacaoDocCte;
	}

	public void setVariacaoDocCte(Short variacaoDocCte) {
		this.variacaoDocCte = variacaoDocCte;
	}	

}
