/*
 * Persists an item under a parent IntegracaoRequisicao, together with the LancamentoCtbGerencial
 * rows tied to it through the INTEG_REQ_ITEM_LANC_GER join table. The key comes from a database
 * sequence on first save. No equals or hashCode is declared, so two copies of the same row loaded
 * in different sessions compare as different objects.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/**
 * Item of a requisition integration (IntegracaoRequisicao) with the management entries it made;
 * AuxCompletaInfoLancGer finds an entry's integration through it.
 */
@Entity
@Table(name = "INTEGRACAO_REQUISICAO_ITEM")
@DinamycReportClass(name = "Integracao Requisicao Item")
public class IntegracaoRequisicaoItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until the row is persisted.
	 */
	private Long identificador;
	private IntegracaoRequisicao integracaoRequisicao;
	/**
	 * Starts empty rather than null, so entries can be added through the getter on a new item.
	 */
	private List<LancamentoCtbGerencial> lancamentosCtbGerencial = new ArrayList<LancamentoCtbGerencial>();

	/**
	 * AUTO with the named generator takes the id from the GEN_INTEGRACAO_REQUISICAO_ITEM sequence
	 * when the row is first saved.
	 */
	@Id
	@Column(name = "ID_INTEGRACAO_REQUISICAO_ITEM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_REQUISICAO_ITEM")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy parent reference, read on first access while the session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IntegracaoRequisicao.class)
	@JoinColumn(name = "ID_INTEGRACAO_REQUISICAO")
	@ForeignKey(name = "FK_INT_REQ_ITEM_INT_REQ")
	@DinamycReportMethods(name = "Integracao Requisicao")
	public IntegracaoRequisicao getIntegracaoRequisicao() {
		return integracaoRequisicao;
	}

	public void setIntegracaoRequisicao(IntegracaoRequisicao integracaoRequisicao) {
		this.integracaoRequisicao = integracaoRequisicao;
	}

	/**
	 * This side owns the join table, so adding or removing an entry changes only join rows. No
	 * cascade is set, so each LancamentoCtbGerencial must already be persistent.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "INTEG_REQ_ITEM_LANC_GER", joinColumns = { @JoinColumn(name = "ID_INTEGRACAO_REQUISICAO_ITEM") }, inverseJoinColumns = { @JoinColumn(name = "ID_LANCAMENTO_CTB_GERENCIAL") })
	@ForeignKey(name = "FK_INT_REQ_ITEM_LANC_GER_ITEM", inverseName = "FK_INT_REQ_ITEM_LANC_GER_LANC")
	@DinamycReportMethods(name = "Lancamentos Ctb Gerencial")
	public List<LancamentoCtbGerencial> getLancamentosCtbGerencial() {
		return lancamentosCtbGerencial;
	}

	public void setLancamentosCtbGerencial(List<LancamentoCtbGerencial> lancamentosCtbGerencial) {
		this.lancamentosCtbGerencial = lancamentosCtbGerencial;
	}
}
