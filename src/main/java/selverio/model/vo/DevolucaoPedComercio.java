/*
 * Stores a DEVOLUCAO_PED_COMERCIO row tying a company and a NotaFiscalPropria to credit and
 * write-off amounts, two GrupoDeBaixa references, two Short flags and two dates, plus three child
 * lists. Each list (commission entries, orders, items) is owned by the child's
 * devolucaoPedComercio field and cascades every operation, deleting children removed from it. A
 * version timestamp guards concurrent updates, and equality, hashing and toString rest on the
 * generated key.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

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
 * Devolucao Ped Comercio.
 */
@Entity
@Table(name = "DEVOLUCAO_PED_COMERCIO")
@QueryClassFinder(name = "Devolucao Ped Comercio")
@DinamycReportClass(name = "Devolucao Ped Comercio")
public class DevolucaoPedComercio implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private NotaFiscalPropria notaPropriaGerada;
	private Empresa empresa;
	/**
	 * Amounts start at 0.0 so a new instance persists zero instead of null; valorBaixaDevolucao
	 * starts the same way.
	 */
	private Double valorCredito = 0.0;
	private GrupoDeBaixa grupoDeBaixa;
	/**
	 * A second reference to GrupoDeBaixa, stored in its own column ID_GRUPO_DE_BAIXA_CREDITO, so
	 * the two groups can differ.
	 */
	private GrupoDeBaixa grupoDeBaixaCredito;
	/**
	 * Both Short flags default to 0 on new instances; this class never reads them, so their
	 * meaning comes from the callers that set them.
	 */
	private Short gerarTituloBaixaDevolucao = 0;
	private Short gerarLancamentoEstornoComissao = 0;
	/**
	 * Child lists start empty rather than null, so callers can add to them on a new instance
	 * without a null check.
	 */
	private List<DevolucaoPedComercioLancComissao> lancamentosComissao = new ArrayList<DevolucaoPedComercioLancComissao>();
	private Date dataLancamentoEstornoComissao;
	private Double valorBaixaDevolucao = 0.0;
	private List<DevolucaoPedComercioPedidos> pedidosDevolvidos = new ArrayList<DevolucaoPedComercioPedidos>();
	private List<DevolucaoPedComercioItens> devolucaoItens = new ArrayList<DevolucaoPedComercioItens>();
	private Date dataCadastro;

	@Id
	@Column(name = "ID_DEVOLUCAO_PED_COMERCIO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEVOLUCAO_PED_COMERCIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock version: the provider stamps it on each update and rejects an update that
	 * carries a stale value.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy link to the NotaFiscalPropria; because the mapping is many-to-one, several rows may
	 * reference the same note.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalPropria.class)
	@JoinColumn(name = "ID_NOTA_PROPRIA_GERADA")
	@ForeignKey(name = "FK_DEV_PED_COME_NOTA_PROPR_GERA")
	@DinamycReportMethods(name = "Nota Propria Gerada")
	public NotaFiscalPropria getNotaPropriaGerada() {
		return notaPropriaGerada;
	}

	public void setNotaPropriaGerada(NotaFiscalPropria notaPropriaGerada) {
		this.notaPropriaGerada = notaPropriaGerada;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_DEVOLUC_PED_COMERCIO_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "VALOR_CREDITO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Credito")
	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixa.class)
	@JoinColumn(name = "ID_GRUPO_DE_BAIXA")
	@ForeignKey(name = "FK_DEV_PED_COME_GRUPO_DE_BAIXA")
	@DinamycReportMethods(name = "Grupo De Baixa")
	public GrupoDeBaixa getGrupoDeBaixa() {
		return grupoDeBaixa;
	}

	public void setGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
		this.grupoDeBaixa = grupoDeBaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixa.class)
	@JoinColumn(name = "ID_GRUPO_DE_BAIXA_CREDITO")
	@ForeignKey(name = "FK_DEV_PED_COME_GRU_DE_BAI_CRE")
	@DinamycReportMethods(name = "Grupo De Baixa Credito")
	public GrupoDeBaixa getGrupoDeBaixaCredito() {
		return grupoDeBaixaCredito;
	}

	public void setGrupoDeBaixaCredito(GrupoDeBaixa grupoDeBaixaCredito) {
		this.grupoDeBaixaCredito = grupoDeBaixaCredito;
	}

	@Column(name = "GERAR_TITULO_BAIXA_DEVOLUCAO")
	@DinamycReportMethods(name = "Gerar Titulo Baixa Devolucao")
	public Short getGerarTituloBaixaDevolucao() {
		return gerarTituloBaixaDevolucao;
	}

	public void setGerarTituloBaixaDevolucao(Short gerarTituloBaixaDevolucao) {
		this.gerarTituloBaixaDevolucao = gerarTituloBaixaDevolucao;
	}

	@Column(name = "GERAR_LANCAMEN_ESTORNO_COMISSAO")
	@DinamycReportMethods(name = "Gerar Lancamento Estorno Comissao")
	public Short getGerarLancamentoEstornoComissao() {
		return gerarLancamentoEstornoComissao;
	}

	public void setGerarLancamentoEstornoComissao(Short gerarLancamentoEstornoComissao) {
		this.gerarLancamentoEstornoComissao = gerarLancamentoEstornoComissao;
	}

	/**
	 * mappedBy means the child's devolucaoPedComercio field writes the foreign key, so each added
	 * child must have that field set to this object or the link is not stored. Cascade ALL saves
	 * and deletes children with this entity, and DELETE_ORPHAN deletes a child once it is removed
	 * from the list.
	 */
	@OneToMany(mappedBy = "devolucaoPedComercio", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Lancamentos Comissao")
	public List<DevolucaoPedComercioLancComissao> getLancamentosComissao() {
		return lancamentosComissao;
	}

	/**
	 * On a loaded instance, change the contents of the existing list rather than passing a new
	 * one: Hibernate refuses to flush when a delete-orphan collection is no longer referenced.
	 */
	public void setLancamentosComissao(List<DevolucaoPedComercioLancComissao> lancamentosComissao) {
		this.lancamentosComissao = lancamentosComissao;
	}

	/**
	 * The DATE temporal type stores the day only; any time of day in the Date is dropped when
	 * saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_LANCAMEN_ESTORNO_COMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataLancamentoEstornoComissao", name = "Data Lancamento Estorno Comissao") })
	@DinamycReportMethods(name = "Data Lancamento Estorno Comissao")
	public Date getDataLancamentoEstornoComissao() {
		return dataLancamentoEstornoComissao;
	}

	public void setDataLancamentoEstornoComissao(Date dataLancamentoEstornoComissao) {
		this.dataLancamentoEstornoComissao = dataLancamentoEstornoComissao;
	}

	@Column(name = "VALOR_BAIXA_DEVOLUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Baixa Devolucao")
	public Double getValorBaixaDevolucao() {
		return valorBaixaDevolucao;
	}

	public void setValorBaixaDevolucao(Double valorBaixaDevolucao) {
		this.valorBaixaDevolucao = valorBaixaDevolucao;
	}

	/**
	 * Same ownership and cascade rules as the commission list: set each order's
	 * devolucaoPedComercio, and removing an order from the list deletes its row.
	 */
	@OneToMany(mappedBy = "devolucaoPedComercio", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Pedidos Devolvidos")
	public List<DevolucaoPedComercioPedidos> getPedidosDevolvidos() {
		return pedidosDevolvidos;
	}

	public void setPedidosDevolvidos(List<DevolucaoPedComercioPedidos> pedidosDevolvidos) {
		this.pedidosDevolvidos = pedidosDevolvidos;
	}

	/**
	 * Items follow the same rules; removing an item here deletes it, and deleting this entity
	 * deletes all its items, orders and commission entries.
	 */
	@OneToMany(mappedBy = "devolucaoPedComercio", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Devolucao Itens")
	public List<DevolucaoPedComercioItens> getDevolucaoItens() {
		return devolucaoItens;
	}

	public void setDevolucaoItens(List<DevolucaoPedComercioItens> devolucaoItens) {
		this.devolucaoItens = devolucaoItens;
	}

	/**
	 * Nothing in this class fills the registration date, so callers set it; only the day part is
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Override
	public String toString() {
		// Id 8 prints as "Devolucao Ped Comercio: 8"; unsaved instances use Object's default text.
		return identificador == null ? super.toString() : "Devolucao Ped Comercio: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DevolucaoPedComercio)) {
			return false;
		}
		DevolucaoPedComercio castOther = (DevolucaoPedComercio) other;
		// A null key on either side reduces the test to reference identity, so an unsaved instance
		// equals only itself.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes just the key, consistent with equals; the key arrives at insert time and the hash
		// changes with it, so add instances to hash sets after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
