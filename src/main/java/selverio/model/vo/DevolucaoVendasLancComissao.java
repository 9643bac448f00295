/*
 * Maps one row of DEVOL_VENDAS_LANC_COMISSAO, which links a DevolucaoVendas to a
 * LancamentoComissaoRepresentante through two lazy many-to-one foreign keys. Hibernate reads and
 * writes the state through the annotated getters, because the mapping annotations sit on the
 * properties and not on the fields. Once the generated identificador exists, identity rests on it
 * alone; before that, instances compare by reference.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DEVOL_VENDAS_LANC_COMISSAO")
@QueryClassFinder(name = "Devolucao Vendas Lanc. Comissao")
@DinamycReportClass(name = "Devolucao Vendas Lanc. Comissao")
public class DevolucaoVendasLancComissao implements Serializable {

	/**
	 * Null until Hibernate assigns it from the GEN_DEVOL_VENDAS_LANC_COMISSAO sequence on save,
	 * and both equals and hashCode read it.
	 */
	private Long identificador;
	private DevolucaoVendas devolucaoVendas;
	private LancamentoComissaoRepresentante lancamentoComissaoRepresentante;

	@Id
	@Column(name = "ID_DEVOL_VENDAS_LANC_COMISSAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEVOL_VENDAS_LANC_COMISSAO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch gives a proxy that loads on first access, and that access needs an open session;
	 * the join column accepts null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_devolucao_vendas")
	@DinamycReportMethods(name = "Devolucao Vendas")
	@ForeignKey(name = "FK_dev_vendas_lanc_com_dev_vend")
	public DevolucaoVendas getDevolucaoVendas() {
		return devolucaoVendas;
	}

	public void setDevolucaoVendas(DevolucaoVendas devolucaoVendas) {
		this.devolucaoVendas = devolucaoVendas;
	}

	/**
	 * Cascade ALL makes Hibernate save, update and delete the commission entry together with this
	 * link, so deleting a link row also deletes the entry it points to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_lanc_comissao_rep")
	@DinamycReportMethods(name = "Lancamento Comissao Representante")
	@ForeignKey(name = "FK_dev_vend_lanc_com_l_com_rep")
	public LancamentoComissaoRepresentante getLancamentoComissaoRepresentante() {
		return lancamentoComissaoRepresentante;
	}

	public void setLancamentoComissaoRepresentante(LancamentoComissaoRepresentante lancamentoComissaoRepresentante) {
		this.lancamentoComissaoRepresentante = lancamentoComissaoRepresentante;
	}

	/**
	 * Delegates to Object.toString, so the text is the class name plus the hex of hashCode, which
	 * here comes from the identifier.
	 */
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DevolucaoVendasLancComissao))
			return false;
		// If either side is unsaved, this falls back to reference identity, so two new instances
		// are not equal even when they hold the same links.
		if (this.getIdentificador() == null || ((DevolucaoVendasLancComissao) other).getIdentificador() == null)
			return super.equals(other);
		DevolucaoVendasLancComissao castOther = (DevolucaoVendasLancComissao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the identifier feeds the hash, so all unsaved instances share one hash code, and
		// the hash changes when an identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
