/*
 * Maps one contract's share of a billing run in APUR_LOCAC_CONTRATO: the ContratoLocacao that was
 * billed, the ApuracaoLocacao and GrupoApuracaoLocacao it falls under, its amounts, and the
 * per-asset, per-function, warehouse and Titulo rows that hang off it. The four child lists are
 * mapped by each child's apuracaoLocacaoContrato property and cascade every operation with orphan
 * removal, so they live and die with this row. The Rps and NotaContratoLocacao are linked
 * one-to-one from their own side, and only persist, merge and refresh cascade to them. The amounts
 * are plain stored values; nothing here derives valorTotalLiquido from the others.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APUR_LOCAC_CONTRATO")
@QueryClassFinder(name = "Apuracao Locacao Contrato")
@DinamycReportClass(name = "Apuracao Locacao Contrato")
public class ApuracaoLocacaoContrato implements Serializable {

	private Long identificador;
	private ContratoLocacao contratoLocacao;
	/**
	 * The amounts start at zero because their columns are not null; valorTotalEventosManuais gets
	 * its zero in the constructor instead of here.
	 */
	private Double valorTotal = 0.00;
	private Double valorDesconto = 0.00;
	private Double valorTotalEventosManuais;
	private Double valorTotalLiquido = 0.00;
	private List<ApuracaoLocacaoContratoBem> apuracaoLocacaoContratoBem;
	private List<ApuracaoLocacaoContratoFuncao> apuracaoLocacaoContratoFuncao;
	private ApuracaoLocacao apuracaoLocacao;
	private Rps rps;
	private NotaContratoLocacao notaContratoLocacao;
	private GrupoApuracaoLocacao grupoApuracao;
	private List<Titulo> titulos;
	private List<ApuracaoLocacaoContratoArmazem> apuracaoLocacaoControleArmazem = new ArrayList<ApuracaoLocacaoContratoArmazem>();

	/**
	 * Together with the field initializers, this leaves every amount at zero and every child list
	 * empty and non-null, so a new row can be filled and saved without null checks.
	 */
	public ApuracaoLocacaoContrato() {
		this.valorTotalEventosManuais = 0.0;
		this.apuracaoLocacaoContratoBem = new ArrayList<ApuracaoLocacaoContratoBem>();
		this.apuracaoLocacaoContratoFuncao = new ArrayList<ApuracaoLocacaoContratoFuncao>();
		this.titulos = new ArrayList<Titulo>();
	}

	@Id
	@Column(name = "ID_APUR_LOCAC_CONTRATO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APUR_LOCAC_CONTRATO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy link to the billed contract; equals also falls back on it while either row lacks an id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTRATO_LOCACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contratoLocacao.identificador", name = "Id. Contrato Locacao"),
			@QueryFieldFinder(field = "contratoLocacao.numeroContrato", name = "Número Contrato Locacao"),
			@QueryFieldFinder(field = "contratoLocacao.cliente.pessoa.nome", name = "Nome Cliente"),
			@QueryFieldFinder(field = "contratoLocacao.cliente.identificador", name = "Id. Cliente"),
			@QueryFieldFinder(field = "apuracaoLocacao.identificador", name = "Id. Apuracao"),
			@QueryFieldFinder(field = "apuracaoLocacao.dataApuracao", name = "Data Apuracao") })
	@DinamycReportMethods(name = "Contrato Locacao")
	@ForeignKey(name = "FK_AP_LOCACAO_contrato_loc")
	public ContratoLocacao getContratoLocacao() {
		return contratoLocacao;
	}

	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}

	@Column(name = "VALOR_TOTAL", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "VALOR_DESCONTO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	/**
	 * Orphan removal: a bem row dropped from this list is deleted at flush, so remove rows from
	 * the loaded list in place rather than replacing it through the setter.
	 */
	@OneToMany(mappedBy = "apuracaoLocacaoContrato", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@DinamycReportMethods(name = "Apuracao Locacao Contrato Bem")
	public List<ApuracaoLocacaoContratoBem> getApuracaoLocacaoContratoBem() {
		return apuracaoLocacaoContratoBem;
	}

	public void setApuracaoLocacaoContratoBem(List<ApuracaoLocacaoContratoBem> apuracaoLocacaoContratoBem) {
		this.apuracaoLocacaoContratoBem = apuracaoLocacaoContratoBem;
	}

	/**
	 * Owning side of the parent link: ApuracaoLocacao's contract list is mapped by this
	 * ID_APURACAO_LOCACAO column, so setting this property is what places the row in a run.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_APURACAO_LOCACAO")
	@DinamycReportMethods(name = "Apuracao Locacao")
	@ForeignKey(name = "FK_AP_LOCACAO_apuracao_locacao")
	public ApuracaoLocacao getApuracaoLocacao() {
		return apuracaoLocacao;
	}

	public void setApuracaoLocacao(ApuracaoLocacao apuracaoLocacao) {
		this.apuracaoLocacao = apuracaoLocacao;
	}

	@Column(name = "VALOR_EVENTOS_MANUAIS", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor total dos eventos de cobrança manuais")
	public Double getValorTotalEventosManuais() {
		return valorTotalEventosManuais;
	}

	public void setValorTotalEventosManuais(Double valorTotalEventosManuais) {
		this.valorTotalEventosManuais = valorTotalEventosManuais;
	}

	@Column(name = "VALOR_TOTAL_LIQUIDO", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor total liquido")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorTotalLiquido", name = "Valor Total Liquido") })
	public Double getValorTotalLiquido() {
		return valorTotalLiquido;
	}

	public void setValorTotalLiquido(Double valorTotalLiquido) {
		this.valorTotalLiquido = valorTotalLiquido;
	}

	/**
	 * Needs both the contract number and the run. For contract number 1024 in run 37 it gives
	 * "Contrato nº 1024 - Apuração Id. 37", and otherwise it returns an empty string. Reading the
	 * number from a lazy contract loads it, which needs an open session.
	 */
	public String toString() {
		if (this.contratoLocacao != null && this.contratoLocacao.getNumeroContrato() != null && this.apuracaoLocacao != null) {
			return "Contrato nº " + this.contratoLocacao.getNumeroContrato().toString() + " - Apuração Id. "
					+ this.apuracaoLocacao.getIdentificador();
		}
		return "";
	}

	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoLocacaoContrato)) {
			return false;
		} else {
			ApuracaoLocacaoContrato castOther = (ApuracaoLocacaoContrato) other;
			// Two saved rows compare by id. If either id is null, rows for the same
			// ContratoLocacao count as equal, as with two new rows both built for one contract.
			if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
				return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
			} else {
				// Calls equals on this row's contract, so an unsaved row must have its contract
				// set before it is compared.
				return this.contratoLocacao.equals(castOther.getContratoLocacao());
			}
		}
	}

	/**
	 * Hashes the id alone, so all unsaved rows share the hash of a null id, and each row's hash
	 * changes when its id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The Rps row holds the foreign key through its apuracaoContratoLocacao property; deleting
	 * this row does not cascade to it.
	 */
	@OneToOne(mappedBy = "apuracaoContratoLocacao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Apuracao Contrato Locacao")
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	public Rps getRps() {
		return this.rps;
	}

	public void setRps(Rps rps) {
		this.rps = rps;
	}

	/**
	 * Same shape as the Rps link, with the key held by the note's apuracaoLocacaoContrato
	 * property.
	 */
	@OneToOne(mappedBy = "apuracaoLocacaoContrato", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Apuracao Contrato Locacao")
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	public NotaContratoLocacao getNotaContratoLocacao() {
		return this.notaContratoLocacao;
	}

	public void setNotaContratoLocacao(NotaContratoLocacao notaContratoLocacao) {
		this.notaContratoLocacao = notaContratoLocacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_APURACAO")
	@DinamycReportMethods(name = " Grupo de Apuracao")
	@ForeignKey(name = "FK_AP_LOCACAO_cont_gr_apuracao")
	public GrupoApuracaoLocacao getGrupoApuracao() {
		return grupoApuracao;
	}

	public void setGrupoApuracao(GrupoApuracaoLocacao grupoApuracao) {
		this.grupoApuracao = grupoApuracao;
	}

	/**
	 * Cascade is declared through both the JPA and the Hibernate annotations, and their combined
	 * effect is every operation plus orphan removal. FetchMode.SELECT loads the titles in a
	 * separate query when the list is first read.
	 */
	@OneToMany(mappedBy = "apuracaoLocacaoContrato", fetch = FetchType.LAZY ,cascade= javax.persistence.CascadeType.ALL)
	@Cascade({CascadeType.DELETE_ORPHAN,CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos(){
		return this.titulos;
	}
	
	public void setTitulos(List<Titulo> titulos){
		this.titulos = titulos;
	}
	@OneToMany(mappedBy = "apuracaoLocacaoContrato", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@DinamycReportMethods(name = "Apuracao Locacao Contrato Funcao")
	public List<ApuracaoLocacaoContratoFuncao> getApuracaoLocacaoContratoFuncao() {
		return apuracaoLocacaoContratoFuncao;
	}

	public void setApuracaoLocacaoContratoFuncao(List<ApuracaoLocacaoContratoFuncao> apuracaoLocacaoContratoFuncao) {
		this.apuracaoLocacaoContratoFuncao = apuracaoLocacaoContratoFuncao;
	}

	/**
	 * Same lifecycle as the other child lists: rows cascade with this one and are deleted when
	 * removed from the list.
	 */
	@OneToMany(mappedBy = "apuracaoLocacaoContrato", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Apuracao Locacao Controle Armazem")
	public List<ApuracaoLocacaoContratoArmazem> getApuracaoLocacaoControleArmazem() {
		return apuracaoLocacaoControleArmazem;
	}

	public void setApuracaoLocacaoControleArmazem(List<ApuracaoLocacaoContratoArmazem> apuracaoLocacaoControleArmazem) {
		this.apuracaoLocacaoControleArmazem = apuracaoLocacaoControleArmazem;
	}

}
