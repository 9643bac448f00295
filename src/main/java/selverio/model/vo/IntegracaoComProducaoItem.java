/*
 * Persists a production integration item that groups three kinds of related rows. Notice links and
 * cost-center links are owned child rows that cascade with it, and LancamentoCtbGerencial entries
 * are shared rows joined through INTEG_COM_PROD_ITEM_LANC_GER. The item points back to its
 * IntegracaoComunicadoProducao through a lazy foreign key. The child link classes hold the foreign
 * key for their lists, so each child needs its integracaoComProducaoItem set to this item as well
 * as being added to the list.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Integracao Com Producao Item.
 */
@Entity
@Table(name = "INTEGRAC_COM_PRODUCAO_ITEM")
@QueryClassFinder(name = "Integracao Com Producao Item")
@DinamycReportClass(name = "Integracao Com Producao Item")
public class IntegracaoComProducaoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persisted; equals, hashCode and toString all branch on it.
	 */
	private Long identificador;
	/**
	 * The collections start empty rather than null, so a new item can be filled through the
	 * getters; passing null to a setter undoes that.
	 */
	private List<IntegComProdItemComunicadoProd> comunicadosProducao = new ArrayList<IntegComProdItemComunicadoProd>();
	private List<IntegComProdItemLancCentroCustro> lancamentosCentroCusto = new ArrayList<IntegComProdItemLancCentroCustro>();
	private IntegracaoComunicadoProducao integracaoComunicadoProd;
	private List<LancamentoCtbGerencial> lancamentosCtbGerencial = new ArrayList<LancamentoCtbGerencial>();

	@Id
	@Column(name = "ID_INTEGRAC_COM_PRODUCAO_ITEM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRAC_COM_PRODUCAO_ITEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * ALL plus DELETE_ORPHAN means saving or deleting the item does the same to every link row in
	 * the list, and a link removed from the list is deleted at flush. On a loaded item, change
	 * this list in place, because Hibernate rejects a delete-orphan collection that has been
	 * swapped for a new instance through the setter.
	 */
	@OneToMany(mappedBy = "integracaoComProducaoItem", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Comunicados Producao")
	public List<IntegComProdItemComunicadoProd> getComunicadosProducao() {
		return comunicadosProducao;
	}

	public void setComunicadosProducao(List<IntegComProdItemComunicadoProd> comunicadosProducao) {
		this.comunicadosProducao = comunicadosProducao;
	}

	/**
	 * Same cascade and orphan rules as comunicadosProducao, applied to the cost-center link rows.
	 */
	@OneToMany(mappedBy = "integracaoComProducaoItem", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Lancamentos Centro Custo")
	public List<IntegComProdItemLancCentroCustro> getLancamentosCentroCusto() {
		return lancamentosCentroCusto;
	}

	public void setLancamentosCentroCusto(List<IntegComProdItemLancCentroCustro> lancamentosCentroCusto) {
		this.lancamentosCentroCusto = lancamentosCentroCusto;
	}

	/**
	 * Lazy parent reference, loaded on first access within an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IntegracaoComunicadoProducao.class)
	@JoinColumn(name = "ID_INTEGRACAO_COMUNICADO_PROD")
	@ForeignKey(name = "FK_INT_COM_PRO_ITE_INT_COM_PROD")
	@DinamycReportMethods(name = "Integracao Comunicado Prod")
	public IntegracaoComunicadoProducao getIntegracaoComunicadoProd() {
		return integracaoComunicadoProd;
	}

	public void setIntegracaoComunicadoProd(IntegracaoComunicadoProducao integracaoComunicadoProd) {
		this.integracaoComunicadoProd = integracaoComunicadoProd;
	}

	/**
	 * This side owns the join table, so adding or removing an entry inserts or deletes only the
	 * join row. No cascade is set, so each LancamentoCtbGerencial must already be persistent or be
	 * saved on its own.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "INTEG_COM_PROD_ITEM_LANC_GER", joinColumns = { @JoinColumn(name = "ID_INTEGRACAO_COM_PRODUCAO_ITEM") }, inverseJoinColumns = { @JoinColumn(name = "ID_LANCAMENTO_CTB_GERENCIAL") })
	@ForeignKey(name = "FK_INT_COM_PRO_ITE_INT_COM_PRO", inverseName = "FK_INT_COM_PRO_ITE_INT_COM_2")
	@DinamycReportMethods(name = "Lancamentos Ctb Gerencial")
	public List<LancamentoCtbGerencial> getLancamentosCtbGerencial() {
		return lancamentosCtbGerencial;
	}

	public void setLancamentosCtbGerencial(List<LancamentoCtbGerencial> lancamentosCtbGerencial) {
		this.lancamentosCtbGerencial = lancamentosCtbGerencial;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Integracao Com Producao Item: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null and admits lazy proxy subclasses, whose id the getter
		// returns without loading.
		if (!(other instanceof IntegracaoComProducaoItem)) {
			return false;
		}
		IntegracaoComProducaoItem castOther = (IntegracaoComProducaoItem) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * With seed 17 and multiplier 37, an unsaved item hashes to 629 and id 3 to 632; the value
	 * changes when the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
