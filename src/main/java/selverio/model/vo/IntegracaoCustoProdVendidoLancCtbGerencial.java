/*
 * Maps a link row in INTEG_CUSTO_PR_V_LANC_GEREN that ties one LancamentoCtbGerencial to the
 * IntegCustoProdVendidoData item it belongs to. Both references are lazy many-to-one associations,
 * and only the ledger-entry side cascades, so the entry is saved and deleted along with this link.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INTEG_CUSTO_PR_V_LANC_GEREN")
@QueryClassFinder(name = "Integracao Custo Prod Vendido Lanc Ctb Gerencial")
@DinamycReportClass(name = "Integracao Custo Prod Vendido Lanc Ctb Gerencial")
public class IntegracaoCustoProdVendidoLancCtbGerencial implements Serializable {

	/**
	 * Assigned by Hibernate from the GEN_INTEG_CUSTO_PR_V_LANC_GEREN sequence on save; null before
	 * that.
	 */
	private Long identificador;
	private LancamentoCtbGerencial lacamentoCtbGerencial;
	private IntegCustoProdVendidoData integCustoProdVendidoData;

	@Id
	@Column(name = "ID_INTEG_CUSTO_PR_V_LANC_GEREN")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEG_CUSTO_PR_V_LANC_GEREN")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch loads the entry on first access, which needs an open Hibernate session. Cascade
	 * ALL means persisting this link persists the entry too, and deleting the link deletes the
	 * entry as well.
	 */
	@ManyToOne(targetEntity = LancamentoCtbGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LANCAMENTO_GERENCIAL")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Lancamento Ctb Gerencial")
	@ForeignKey(name = "FK_INTEG_CUSTO_PR_V_LANC_GER_LG")
	public LancamentoCtbGerencial getLacamentoCtbGerencial() {
		return lacamentoCtbGerencial;
	}

	public void setLacamentoCtbGerencial(LancamentoCtbGerencial lacamentoCtbGerencial) {
		this.lacamentoCtbGerencial = lacamentoCtbGerencial;
	}

	/**
	 * No cascade here: the IntegCustoProdVendidoData must already be persistent, and deleting this
	 * link leaves it in place. It is stored in ID_INTEG_CUSTO_PROD_VEND_DATA and loaded lazily,
	 * like the entry.
	 */
	@ManyToOne(targetEntity = IntegCustoProdVendidoData.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INTEG_CUSTO_PROD_VEND_DATA")
	@DinamycReportMethods(name = "Integracao Custo Produto Vendido Data")
	@ForeignKey(name = "FK_INTEG_CUSTO_PR_V_LANC_GER_IN")
	public IntegCustoProdVendidoData getIntegCustoProdVendidoData() {
		return integCustoProdVendidoData;
	}

	public void setIntegCustoProdVendidoData(IntegCustoProdVendidoData integCustoProdVendidoData) {
		this.integCustoProdVendidoData = integCustoProdVendidoData;
	}

}
