/*
 * Holds the settings of one integration record: a date range, three Short posting flags, a company
 * filter flag with an optional Empresa, a zero-cost-items flag, a note, and linked lists of
 * Requisicao, Especie and SubEspecie. All mapping annotations sit on the getters, so Hibernate
 * uses property access and moves state through the getter and setter pairs rather than the fields.
 * The constructor sets every flag to 0. Each list and the Empresa link is owned from this side, so
 * saving this record writes the rows of the join tables and the id_empresa_filtro column.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INTEGRACAO_REQUISICAO")
@DinamycReportClass(name = "Integracao Requisicao")
public class IntegracaoRequisicao implements Serializable {

	/**
	 * Stays null until Hibernate takes a value from the GEN_INTEGRACAO_REQUISICAO sequence when
	 * the record is first saved.
	 */
	private Long identificador;
	/**
	 * Starts as an empty list so a new record can take requisitions without a null check;
	 * Hibernate replaces it through the setter when it loads a stored record.
	 */
	private List<Requisicao> requisicoes = new ArrayList<Requisicao>();
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Flags are kept as Short, not boolean; the only value this class itself assigns is 0, in the
	 * constructor.
	 */
	private Short gerarLancContabil,gerarLancGerencial,gerarLancCentroCusto;
	private List<Especie> especies = new ArrayList<Especie>(); 
	private List<SubEspecie> subespecies = new ArrayList<SubEspecie>(); 
	/**
	 * Stored separately from empresaFiltro; nothing here keeps the flag and the chosen company
	 * consistent with each other.
	 */
	private Short filtrarEmpresa;
	private Empresa empresaFiltro;
    private String observacao;
    private Short excluirItensCustoZero;
	
	/**
	 * parseShort("0") yields 0, so a new record saves 0 instead of null in these five columns.
	 * Hibernate also runs this constructor for loaded rows, and the setters then overwrite the
	 * defaults.
	 */
	public IntegracaoRequisicao(){
		this.gerarLancCentroCusto = Short.parseShort("0");
		this.gerarLancContabil = Short.parseShort("0");
		this.gerarLancGerencial = Short.parseShort("0");
		this.excluirItensCustoZero = Short.parseShort("0");
		this.filtrarEmpresa = Short.parseShort("0");
	}
	

	@Id
	@Column(name = "ID_INTEGRACAO_REQUISICAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_REQUISICAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Cascades only merge, persist and save-update, so saving this record also saves new or
	 * changed requisitions, but deleting it removes only its rows in INTEGRACAO_REQ_REQUISICOES
	 * and leaves the Requisicao rows in place.
	 */
	@OneToMany(targetEntity = Requisicao.class)
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@JoinTable(name = "INTEGRACAO_REQ_REQUISICOES", joinColumns = { @JoinColumn(name = "ID_INTEGRACAO_REQUISICAO") }, inverseJoinColumns = { @JoinColumn(name = "ID_REQUISICAO") })
	@DinamycReportMethods(name = "Requisicoes")
	@ForeignKey(name = "FK_INTEG_REQ_REQUISICOES_INT_RE",inverseName="FK_INTEG_REQ_REQUISICOES_REQUI")
	public List<Requisicao> getRequisicoes() {
		return requisicoes;
	}

	public void setRequisicoes(List<Requisicao> requisicoes) {
		this.requisicoes = requisicoes;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so a value carrying a time such as 15:30
	 * comes back set to midnight.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * Stored as a day like dataInicial; this class never checks that dataFinal falls on or after
	 * dataInicial.
	 */
	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "gerar_lanc_contabil")
	@DinamycReportMethods(name = "Gerar Lancamento Contabil")
	public Short getGerarLancContabil() {
		return gerarLancContabil;
	}

	public void setGerarLancContabil(Short gerarLancContabil) {
		this.gerarLancContabil = gerarLancContabil;
	}

	@Column(name = "gerar_lanc_gerencial")
	@DinamycReportMethods(name = "Gerar Lancamento Gerencial")
	public Short getGerarLancGerencial() {
		return gerarLancGerencial;
	}

	public void setGerarLancGerencial(Short gerarLancGerencial) {
		this.gerarLancGerencial = gerarLancGerencial;
	}

	@Column(name = "gerar_lanc_centro_custo")
	@DinamycReportMethods(name = "Gerar Lancamento Centro Custo")
	public Short getGerarLancCentroCusto() {
		return gerarLancCentroCusto;
	}

	public void setGerarLancCentroCusto(Short gerarLancCentroCusto) {
		this.gerarLancCentroCusto = gerarLancCentroCusto;
	}
	
	/**
	 * Has no cascade, so each Especie must already be saved; only the link rows in
	 * integ_req_especie get written. Being lazy, the list loads on first access and needs an open
	 * session at that point.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "integ_req_especie", joinColumns = @JoinColumn(name = "id_integ_requisicao"), inverseJoinColumns = @JoinColumn(name = "id_especie"))
	@DinamycReportMethods(name = "Especies")
	@ForeignKey(name="FK_INTEG_REQ_ESPECIE_INT_REQ",inverseName="FK_INTEG_REQ_ESPECIE_ESP")
	public List<Especie> getEspecies() {
		return especies;
	}

	public void setEspecies(List<Especie> especies) {
		this.especies = especies;
	}

	/**
	 * Same rules as especies: no cascade and lazy loading, with links kept in
	 * integ_req_subespecie.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "integ_req_subespecie", joinColumns = @JoinColumn(name = "id_integ_requisicao"), inverseJoinColumns = @JoinColumn(name = "id_subespecie"))
	@DinamycReportMethods(name = "Subespecies")
	@ForeignKey(name="FK_INTEG_REQ_SUBESPECIE_INT",inverseName="FK_INTEG_REQ_SUBESPECIE_SUB")
	public List<SubEspecie> getSubespecies() {
		return subespecies;
	}

	public void setSubespecies(List<SubEspecie> subespecies) {
		this.subespecies = subespecies;
	}

	@Column(name = "filtrar_empresa")
	@DinamycReportMethods(name = "Filtrar Empresa")
	public Short getFiltrarEmpresa() {
		return filtrarEmpresa;
	}

	public void setFiltrarEmpresa(Short filtrarEmpresa) {
		this.filtrarEmpresa = filtrarEmpresa;
	}
	
	/**
	 * Lazy, so the getter can hand back an uninitialised proxy that loads the Empresa on first use
	 * inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa_filtro")
	@DinamycReportMethods(name = "Empresa filtro")
	@ForeignKey(name="FK_INTEGRACAO_REQUISICAO_EMP")
	public Empresa getEmpresaFiltro() {
		return empresaFiltro;
	}

	public void setEmpresaFiltro(Empresa empresaFiltro) {
		this.empresaFiltro = empresaFiltro;
	}
	/**
	 * The length of 500 applies to the generated column; this class does not cut longer text, so
	 * an over-long note fails at the database.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
    @DinamycReportMethods(name = "Observacao")
    @Column(name = "OBSERVACAO", length = 500)
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Starts at 0 from the constructor, like the three posting flags.
     */
    @DinamycReportMethods(name = "Excluir Itens Custo Zero")
    @Column(name = "excluir_itens_custo_zero")
    public Short getExcluirItensCustoZero() {
        return excluirItensCustoZero;
    }

    public void setExcluirItensCustoZero(Short excluirItensCustoZero) {
        this.excluirItensCustoZero = excluirItensCustoZero;
    }
	
}
