/*
 * Maps one row of DEC_O_SALARIO_COLABORADOR, tying a Colaborador and an Ano13oSalario to a count
 * of avos, money values, a payment date and two child lists. The mapping annotations sit on the
 * getters, so JPA uses property access and reads and writes state through these getters and
 * setters rather than the fields. Both child lists are owned by the child entities and cascade
 * every operation from this record, so saving or deleting it carries them along, and dropping an
 * element deletes its row. Equality keys on the generated identifier once one exists.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DEC_O_SALARIO_COLABORADOR")
@QueryClassFinder
@DinamycReportClass(name = "Salario 13º Colaborador")
public class Salario13oColaborador implements Serializable {
    
    private Long identificador;
    private Colaborador colaborador;
    private List<ItemMovimentoFolhaDec> itemMovimentoFolha;
    private List<Media13oSalarioColaborador> media13salario;
    private Integer nrAvos;
    /**
     * Starts at 0.0 because its column is declared not null, so a new record saved without calling
     * the setter still inserts a value.
     */
    private Double valorMaiorSalario = 0.0;
    private Ano13oSalario ano13Salario;
    private Date dataPagamento;
    /**
     * Defaults to 0.0 because its column is also declared not null.
     */
    private Double salarioNominal = 0.0;
    private Double vrLiquido;
    
    /**
     * Starts both child lists empty so callers can add to them before saving, and zeroes
     * vrLiquido, whose column is not null, and nrAvos.
     */
    public Salario13oColaborador() {
        itemMovimentoFolha = new ArrayList<ItemMovimentoFolhaDec>();
        media13salario = new ArrayList<Media13oSalarioColaborador>();
        vrLiquido = 0.0;
        nrAvos = 0;
    }
    
    /**
     * Filled from the GEN_DEC_O_SALARIO sequence on persist and null until then, which decides
     * which branch equals takes.
     */
    @Id
    @Column(name = "ID_DEC_O_SALARIO_COLABORADOR")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DEC_O_SALARIO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Salario 13º Colaborador")
    public Long getIdentificador() {
        return identificador;
    }
    
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    /**
     * Lazy, so the returned Colaborador may be an uninitialized proxy that loads only when
     * touched, and that needs an open session.
     */
    @JoinColumn(name = "ID_COLABORADOR")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_DEC_O_SALARIO_COLAB_COL")
    public Colaborador getColaborador() {
        return colaborador;
    }
    
    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }
    
    /**
     * Inverse side: the foreign key lives on Media13oSalarioColaborador.salario13Colaborador, so
     * each child must point back to this record for the link to be stored. DELETE_ORPHAN deletes a
     * child row once it leaves this list, and FetchMode.SELECT loads the list with its own query
     * on first access.
     */
    @OneToMany(mappedBy = "salario13Colaborador", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Media 13º Salario")
    public List<Media13oSalarioColaborador> getMedia13salario() {
        return media13salario;
    }
    
    @Column(name = "NR_AVOS")
    @DinamycReportMethods(name = "Numero Avos")
    public Integer getNrAvos() {
        return nrAvos;
    }
    
    public void setNrAvos(Integer nrAvos) {
        this.nrAvos = nrAvos;
    }
    
    @Column(name = "VALOR_MAIOR_SALARIO_DEC_O", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Maior Salario")
    public Double getValorMaiorSalario() {
        return valorMaiorSalario;
    }
    
    public void setValorMaiorSalario(Double valorMaiorSalario) {
        this.valorMaiorSalario = valorMaiorSalario;
    }
    
    /**
     * Two saved records compare by identifier value; if either side has no identifier yet, it
     * falls back to Object identity, so an unsaved record equals only itself.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof Salario13oColaborador) )
            return false;
        if (getIdentificador() == null || ((Salario13oColaborador) other).getIdentificador() == null)
            return super.equals(other);
        Salario13oColaborador castOther = (Salario13oColaborador) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }
    
    /**
     * Hashes only the identifier, so every unsaved record gets the same hash, and a record's hash
     * changes when its identifier is assigned.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
    
    @JoinColumn(name = "ID_ANO_DEC_O_SALARIO")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Ano13oSalario.class)
    @DinamycReportMethods(name = "Ano 13º Salario")
    @ForeignKey(name = "FK_DEC_O_SALARIO_COLAB_ANO_DEC")
    public Ano13oSalario getAno13Salario() {
        return ano13Salario;
    }
    
    public void setAno13Salario(Ano13oSalario ano13Salario) {
        this.ano13Salario = ano13Salario;
    }
    
    /**
     * Inverse side owned by ItemMovimentoFolhaDec.salarioDec; CascadeType.ALL already covers
     * merge, persist and refresh, and DELETE_ORPHAN removes item rows dropped from this list.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "salarioDec", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
    @Cascade({
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.REFRESH,
            org.hibernate.annotations.CascadeType.PERSIST,
            org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
            org.hibernate.annotations.CascadeType.ALL
    })
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Item Movimento Folha")
    public List<ItemMovimentoFolhaDec> getItemMovimentoFolha() {
        return itemMovimentoFolha;
    }
    
    /**
     * Stored as a date only, so any time of day set on the Date is not kept.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_PAGAMENTO")
    public Date getDataPagamento() {
        return dataPagamento;
    }
    
    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }
    
    /**
     * With orphan removal on, Hibernate tracks the collection instance it loaded, so on a managed
     * record the usual way to change items is to edit the list returned by getItemMovimentoFolha
     * rather than pass in a new one.
     */
    public void setItemMovimentoFolha(List<ItemMovimentoFolhaDec> itemMovimentoFolha) {
        this.itemMovimentoFolha = itemMovimentoFolha;
    }
    
    public void setMedia13salario(List<Media13oSalarioColaborador> media13salario) {
        this.media13salario = media13salario;
    }
    
    @Column(name = "salario_nominal", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Salario Nominal")
    public Double getSalarioNominal() {
        return salarioNominal;
    }
    
    public void setSalarioNominal(Double salarioNominal) {
        this.salarioNominal = salarioNominal;
    }
    
    @Column(name = "vr_liquido", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Vr Liquido")
    public Double getVrLiquido() {
        return vrLiquido;
    }
    
    public void setVrLiquido(Double vrLiquido) {
        this.vrLiquido = vrLiquido;
    }
    

	/**
	 * Fractional, unlike the Integer nrAvos, and its column allows null; it starts at 0.0 but the
	 * setter may store null.
	 */
	private Double nrAvosMaternidade = 0.0;

	@Column(name = "NR_AVOS_MATERNIDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Nr Avos Maternidade")
	public Double getNrAvosMaternidade() {
		return nrAvosMaternidade;
	}

	public void setNrAvosMaternidade(Double nrAvosMaternidade) {
		this.nrAvosMaternidade = nrAvosMaternidade;
	}
}
