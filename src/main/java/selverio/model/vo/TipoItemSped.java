/*
 * Maps one row of TIPO_ITEM_SPED: a two-character code, a description and an optional, lazily
 * loaded link to a NaturezaOperacao. The identifier comes from the GEN_TIPO_ITEM_SPED sequence
 * when the row is first persisted, and codigo and descricao are each unique across the table. The
 * annotations sit on getters, so JPA uses property access, and the three columns are also offered
 * as search fields and report columns.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import org.hibernate.annotations.ForeignKey;
@Entity
@Table(name = "TIPO_ITEM_SPED", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TIPO_ITEM_SPED", columnNames = { "CODIGO" }), @UniqueConstraint(name = "UNQ2_TIPO_ITEM_SPED", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Tipo Item SPED")
public class TipoItemSped implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_ITEM_SPED", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_ITEM_SPED")
	@DinamycReportMethods(name = "Id. Tipo Item SPED")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador", length = 5) })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Limited to 2 characters and unique in the table, so inserting a second row with the same
	// code fails at the database.
	@Column(name = "CODIGO", nullable = false, length = 2)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo", length = 5) })
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", nullable = false, length = 40)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao", length = 5) })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Reads the fields directly: codigo "00" and descricao "X" give "00 - X", and unset fields
	// print as null.
	public String toString() {
		return codigo + " - " + descricao;
	}

	// Equality rests on the identifier alone, and EqualsBuilder treats two nulls as equal, so any
	// two not-yet-persisted instances compare equal; hashCode gives them the same value too.
	public boolean equals(Object other) {

		if (!(other instanceof TipoItemSped))
			return false;
		TipoItemSped castOther = (TipoItemSped) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	private NaturezaOperacao naturezaOperacaoNecCompra;

	// The join column has no nullable flag, so the link is optional; being lazy, the getter may
	// return a proxy that loads the NaturezaOperacao on first access.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO_NEC_COMPRA")
	@ForeignKey(name = "FK_TIP_ITE_SPED_NAT_OPE_NEC_COM")
	@DinamycReportMethods(name = "Natureza Operacao Nec Compra")
	public NaturezaOperacao getNaturezaOperacaoNecCompra() {
		return naturezaOperacaoNecCompra;
	}

	public void setNaturezaOperacaoNecCompra(NaturezaOperacao naturezaOperacaoNecCompra) {
		this.naturezaOperacaoNecCompra = naturezaOperacaoNecCompra;
	}
}
