/*
 * Maps table evento_os_prod_l_m_subos, the leaf rows under an EventoOSProdLinMultGC line. Each row
 * pairs a SubdivisaoOSProdLinhaProd with a produced quantity, a CentroEstoque and a
 * LoteFabricacao, and points through eventoGerado at an EventoOsProducaoLinhaProd. Every relation
 * is a lazy many-to-one whose foreign key column lives in this table. equals and hashCode are left
 * to Object, so rows compare by identity.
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
@Table(name = "evento_os_prod_l_m_subos")
@QueryClassFinder(name = "Evento OS Prod Linha multiplos lancamentos SubOS")
@DinamycReportClass(name = "Evento OS Prod Linha multiplos lancamentos SubOS")
public class EventoOSProdLinMultSubOS implements Serializable {

	private Long identificador;
	private SubdivisaoOSProdLinhaProd subDivisaoOS;
	private EventoOSProdLinMultGC eventoOSProdLinMultEvt;
	/**
	 * Starts at zero because quantidade_prod is NOT NULL, so a row saved without an explicit
	 * quantity still inserts.
	 */
	private Double quantidadeProd = new Double(0);
	private EventoOsProducaoLinhaProd eventoGerado;
	private CentroEstoque centroEstoque;
	private LoteFabricacao loteFabricacao;

	@Id
	@Column(name = "ID_evento_os_prod_l_m_subos", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_evento_os_prod_l_m_subos")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy like the other references here. Reading a field of the returned object after its
	 * session has closed can fail with a lazy-initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Classificacao Evento")
	@JoinColumn(name = "ID_sub_os_pr_linha_prod")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_m_s_sub")
	public SubdivisaoOSProdLinhaProd getSubDivisaoOS() {
		return subDivisaoOS;
	}

	public void setSubDivisaoOS(SubdivisaoOSProdLinhaProd subDivisaoOS) {
		this.subDivisaoOS = subDivisaoOS;
	}

	@Column(name = "quantidade_prod", nullable = false)
	@DinamycReportMethods(name = "Quantidade Produzida")
	public Double getQuantidadeProd() {
		return quantidadeProd;
	}

	public void setQuantidadeProd(Double quantidadeProd) {
		this.quantidadeProd = quantidadeProd;
	}

	/**
	 * Unlike the other references, this one cascades operations. Persisting, merging or deleting
	 * this row does the same to the linked EventoOsProducaoLinhaProd, so deleting a SubOS row also
	 * deletes that event.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Evento OS Linha Prod")
	@JoinColumn(name = "id_evento_os_pr_lin_pr")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_M_S_EVT_L")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public EventoOsProducaoLinhaProd getEventoGerado() {
		return eventoGerado;
	}

	public void setEventoGerado(EventoOsProducaoLinhaProd eventoGerado) {
		this.eventoGerado = eventoGerado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Centro Estoque")
	@JoinColumn(name = "ID_Centro_estoque")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_m_s_cest")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Lote Fabricacao")
	@JoinColumn(name = "ID_lote_fabricacao")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_m_s_l_fab")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	/**
	 * Owning side of EventoOSProdLinMultGC.subOS. Setting this reference is what writes column
	 * ID_evt_os_prod_l_m_evt, so a row added to that list also needs this set to the same line.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Evento Lancamento Multiplo")
	@JoinColumn(name = "ID_evt_os_prod_l_m_evt")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_m_s_ev_gc")
	public EventoOSProdLinMultGC getEventoOSProdLinMultEvt() {
		return eventoOSProdLinMultEvt;
	}

	public void setEventoOSProdLinMultEvt(EventoOSProdLinMultGC eventoOSProdLinMultEvt) {
		this.eventoOSProdLinMultEvt = eventoOSProdLinMultEvt;
	}

}
