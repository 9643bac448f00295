/*
 * Stores the shared parent row in BLOQUEIO_GERAL to which twelve kinds of lock entries attach as
 * lists and three single records attach one-to-one. Every association here is the inverse side,
 * mapped by a bloqueioGeral property on the child. The child rows therefore hold the foreign keys,
 * and a child must point back to this object for the link to be stored. All but
 * EncerramentoContabil cascade every operation, so saving or deleting this entity reaches those
 * children. Identity for equals and hashCode rests on the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "BLOQUEIO_GERAL")
@QueryClassFinder(name = "Bloqueio Geral")
@DinamycReportClass(name = "Bloqueio Geral")
public class BloqueioGeral implements Serializable {

	private Long identificador;
	private String descricao;

	/**
	 * Each list starts empty so an unsaved parent can collect children; Hibernate swaps in its own
	 * collection through the matching setter when loading.
	 */
	private List<BloqueioAlteracaoEstoque> bloqueioAlteracaoEstoque = new ArrayList<BloqueioAlteracaoEstoque>();
	private List<BloqueioBaixaTitulos> bloqueioBaixaTitulo = new ArrayList<BloqueioBaixaTitulos>();
	private List<BloqueioCTePeriodo> bloqueioCTePeriodo = new ArrayList<BloqueioCTePeriodo>();
	private List<BloqueioComProducao> bloqueioComProducao = new ArrayList<BloqueioComProducao>();
	private List<BloqueioCupomFiscal> bloqueioCupomFiscal = new ArrayList<BloqueioCupomFiscal>();
	private List<BloqueioLancamentoCtrcCte> bloqueioLancamentoCtrcCte = new ArrayList<BloqueioLancamentoCtrcCte>();
	private List<BloqueioMovFolhas> bloqueioMovFolhas = new ArrayList<BloqueioMovFolhas>();
	/**
	 * Access is by property, so the mapped name comes from getBloqueiMovBancario; queries must
	 * spell it bloqueiMovBancario.
	 */
	private List<BloqueioMovimentoBancario> bloqueiMovBancario = new ArrayList<BloqueioMovimentoBancario>();
	private List<BloqueioNotaFiscalPropria> bloqueioNFPropria = new ArrayList<BloqueioNotaFiscalPropria>();
	private List<BloqueioNotaFiscalTerceiros> bloqueioNFTerceiros = new ArrayList<BloqueioNotaFiscalTerceiros>();
	private List<BloqueioRequisicao> bloqueioRequisicao = new ArrayList<BloqueioRequisicao>();
	private List<BloqueioTransfContaValor> bloqueioTransfContaValor = new ArrayList<BloqueioTransfContaValor>();
	private BloqueioContabil bloqueioContabil;
	private BloqueioLancamentoContabil bloqueioLancamentoContabil;
	private EncerramentoContabil encerramentoContabil;
	

	@Id
	@Column(name = "ID_BLOQUEIO_GERAL", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_BLOQUEIO_GERAL", name = "sequence")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column is NOT NULL, so persisting with descricao left null fails; length 20000 only
	 * shapes the generated column.
	 */
	@Column(name = "DESCRICAO", nullable = false, length = 20000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@OneToOne(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Contabil")
	public BloqueioContabil getBloqueioContabil() {
		return bloqueioContabil;
	}

	public void setBloqueioContabil(BloqueioContabil bloqueioContabil) {
		this.bloqueioContabil = bloqueioContabil;
	}

	/**
	 * Same shape as the mapping above; the owning side is
	 * BloqueioLancamentoContabil.getBloqueioGeral, whose id_bloqueio_geral column holds this
	 * entity's key.
	 */
	@OneToOne(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Lancamento Contabil")
	public BloqueioLancamentoContabil getBloqueioLancamentoContabil() {
		return bloqueioLancamentoContabil;
	}

	public void setBloqueioLancamentoContabil(BloqueioLancamentoContabil bloqueioLancamentoContabil) {
		this.bloqueioLancamentoContabil = bloqueioLancamentoContabil;
	}

	@Override
	public boolean equals(Object obj) 
	{
		// A null argument fails instanceof, so equals(null) returns false without a cast.
		if (!(obj instanceof BloqueioGeral)) 
		{
			return false;
		}

		final BloqueioGeral vo = (BloqueioGeral) obj;

		// Ids decide only when both are set: two copies loaded with id 7 are equal even as
		// distinct objects.
		if ((this.getIdentificador() != null && vo.getIdentificador() != null)) 
		{
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		}

		// If either id is null, this falls back to Object identity, so two unsaved instances are
		// unequal unless they are the same reference.
		return super.equals(obj);
	}

	/**
	 * Hashes only the id, so all unsaved instances share one hash. An instance's hash changes when
	 * persist fills the id, so one put in a HashSet before saving may not be found there
	 * afterwards.
	 */
	@Override
	public int hashCode() 
	{
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	/**
	 * This one declares no cascade, so an EncerramentoContabil is saved and deleted on its own. It
	 * is still mapped by the child's bloqueioGeral property and loaded lazily.
	 */
	@OneToOne(mappedBy="bloqueioGeral", fetch=FetchType.LAZY)
	@DinamycReportMethods(name = "Encerramento Contabil")
	public EncerramentoContabil getEncerramentoContabil() {
		return encerramentoContabil;
	}

	public void setEncerramentoContabil(EncerramentoContabil encerramentoContabil) {
		this.encerramentoContabil = encerramentoContabil;
	}

	/**
	 * Pattern shared by all twelve lists below: inverse side mapped by the child's bloqueioGeral,
	 * loaded by a separate SELECT on first access, which needs an open session. They cascade every
	 * operation with DELETE_ORPHAN, so a child removed from the list is deleted at flush.
	 */
	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Alteracao Estoque")	
	public List<BloqueioAlteracaoEstoque> getBloqueioAlteracaoEstoque() {
		return bloqueioAlteracaoEstoque;
	}
	/**
	 * With DELETE_ORPHAN, Hibernate tracks the collection instance it loaded; on a managed entity,
	 * change the returned list in place rather than passing a different list to a setter like this
	 * one.
	 */
	public void setBloqueioAlteracaoEstoque(List<BloqueioAlteracaoEstoque> bloqueioAlteracaoEstoque) {
		this.bloqueioAlteracaoEstoque = bloqueioAlteracaoEstoque;
	}

	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Baixa de Titulos")	
	public List<BloqueioBaixaTitulos> getBloqueioBaixaTitulo() {
		return bloqueioBaixaTitulo;
	}
	public void setBloqueioBaixaTitulo(List<BloqueioBaixaTitulos> bloqueioBaixaTitulo) {
		this.bloqueioBaixaTitulo = bloqueioBaixaTitulo;
	}

	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio CTe Periodo")	
	public List<BloqueioCTePeriodo> getBloqueioCTePeriodo() {
		return bloqueioCTePeriodo;
	}
	public void setBloqueioCTePeriodo(List<BloqueioCTePeriodo> bloqueioCTePeriodo) {
		this.bloqueioCTePeriodo = bloqueioCTePeriodo;
	}

	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Comunicado Producao")	
	public List<BloqueioComProducao> getBloqueioComProducao() {
		return bloqueioComProducao;
	}
	public void setBloqueioComProducao(List<BloqueioComProducao> bloqueioComProducao) {
		this.bloqueioComProducao = bloqueioComProducao;
	}

	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Cupom Fiscal")	
	public List<BloqueioCupomFiscal> getBloqueioCupomFiscal() {
		return bloqueioCupomFiscal;
	}
	public void setBloqueioCupomFiscal(List<BloqueioCupomFiscal> bloqueioCupomFiscal) {
		this.bloqueioCupomFiscal = bloqueioCupomFiscal;
	}
	
	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Lancamento CTRC")		
	public List<BloqueioLancamentoCtrcCte> getBloqueioLancamentoCtrcCte() {
		return bloqueioLancamentoCtrcCte;
	}
	public void setBloqueioLancamentoCtrcCte(List<BloqueioLancamentoCtrcCte> bloqueioLancamentoCtrcCte) {
		this.bloqueioLancamentoCtrcCte = bloqueioLancamentoCtrcCte;
	}
	
	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Movimento Folhas")		
	public List<BloqueioMovFolhas> getBloqueioMovFolhas() {
		return bloqueioMovFolhas;
	}
	public void setBloqueioMovFolhas(List<BloqueioMovFolhas> bloqueioMovFolhas) {
		this.bloqueioMovFolhas = bloqueioMovFolhas;
	}
	
	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Movimento Bancario")	
	public List<BloqueioMovimentoBancario> getBloqueiMovBancario() {
		return bloqueiMovBancario;
	}
	public void setBloqueiMovBancario(List<BloqueioMovimentoBancario> bloqueiMovBancario) {
		this.bloqueiMovBancario = bloqueiMovBancario;
	}
	
	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio NF Propria")	
	public List<BloqueioNotaFiscalPropria> getBloqueioNFPropria() {
		return bloqueioNFPropria;
	}
	public void setBloqueioNFPropria(List<BloqueioNotaFiscalPropria> bloqueioNFPropria) {
		this.bloqueioNFPropria = bloqueioNFPropria;
	}
	
	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio NF Terceiros")		
	public List<BloqueioNotaFiscalTerceiros> getBloqueioNFTerceiros() {
		return bloqueioNFTerceiros;
	}
	public void setBloqueioNFTerceiros(List<BloqueioNotaFiscalTerceiros> bloqueioNFTerceiros) {
		this.bloqueioNFTerceiros = bloqueioNFTerceiros;
	}
	
	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Requisicao")	
	public List<BloqueioRequisicao> getBloqueioRequisicao() {
		return bloqueioRequisicao;
	}
	public void setBloqueioRequisicao(List<BloqueioRequisicao> bloqueioRequisicao) {
		this.bloqueioRequisicao = bloqueioRequisicao;
	}

	@OneToMany(mappedBy = "bloqueioGeral", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Bloqueio Transf. Conta Valor")	
	public List<BloqueioTransfContaValor> getBloqueioTransfContaValor() {
		return bloqueioTransfContaValor;
	}
	public void setBloqueioTransfContaValor(List<BloqueioTransfContaValor> bloqueioTransfContaValor) {
		this.bloqueioTransfContaValor = bloqueioTransfContaValor;
	}
	
	
	
}
