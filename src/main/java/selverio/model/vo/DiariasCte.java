/*
 * Maps one daily charge record (table diarias_cte) for JPA, tying a Cte and a ModeloDiariasCte to
 * real and corrected start and end dates for loading and unloading, plus hour counts, overnight
 * values and money values. All mapping is declared on the getters, so the provider reads and
 * writes state through these getter and setter pairs rather than the fields. The dataAtualizacao
 * version column guards concurrent updates, and equals and hashCode work from the generated
 * identifier. The QueryFieldsFinder and DinamycReportMethods annotations attach display labels to
 * properties, including paths that reach through the linked ItemClienteTomDiariasCte to the
 * client.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "diarias_cte")
@QueryClassFinder(name = "Diarias CTe")
@DinamycReportClass(name = "Diárias CTe")
public class DiariasCte implements Serializable {

    /**
     * Stays null on a new instance until the provider fills it from sequence GEN_Diarias_cte on
     * persist, unless it is set by hand.
     */
    private Long identificador;
    private Date dataCadastro;
    private Date dataDiaria;
    /**
     * Written by the JPA provider as the optimistic-lock version; see getDataAtualizacao.
     */
    private Timestamp dataAtualizacao;
    private Cte cteCtrc;
    private ModeloDiariasCte modeloDiarias;
    /**
     * The Real and Cor pairs are separate columns, and nothing in this class checks that an end
     * date comes after its start date.
     */
    private Date dataInRealCarregamento;
    private Date dataFimRealCarregamento;
    private Date dataInRealDescarregamento;
    private Date dataFimRealDescarregamento;
    private Date dataInCorCarregamento;
    private Date dataFimCorCarregamento;
    private Date dataInCorDescarregamento;
    private Date dataFimCorDescarregamento;
    /**
     * These numeric fields start at zero rather than null, so a new instance saved without setting
     * them stores zeros; a setter can still put null in.
     */
    private Short descPernoiteCarregamento = 0;
    private Short descPernoiteDescarregamento = 0;
    private Double numeroHorasCarregamento = 0.0;
    private Double numeroHorasDescarregamento = 0.0;
    private ItemClienteTomDiariasCte itemClienteTomDiariasCte;
    private String observacao;
    private Double valorDiaria = 0.0;
    private Double valorHora = 0.0;
    private Long numeroAR;

    @Id
    @Column(name = "ID_diarias_cte", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_Diarias_cte")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(final Long _identificador) {
        this.identificador = _identificador;
    }

    /**
     * TemporalType.DATE keeps only the calendar date when storing, so any time of day set on the
     * Date is gone after a reload.
     */
    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")
    })
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date _dataCadastro) {
        this.dataCadastro = _dataCadastro;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp _dataAtualizacao) {
        this.dataAtualizacao = _dataAtualizacao;
    }

    /**
     * Owning side of the link to Cte: the id_ctrc_cte foreign key column is written from this
     * property, and many rows may point at the same Cte.
     */
    @ManyToOne()
    @JoinColumn(name = "id_ctrc_cte")
    @DinamycReportMethods(name = "CTe CTRC")
    @ForeignKey(name = "FK_diarias_cte_cte_ctrc")
    public Cte getCteCtrc() {
        return cteCtrc;
    }

    public void setCteCtrc(Cte _cteCtrc) {
        this.cteCtrc = _cteCtrc;
    }

    /**
     * Owning link of the same kind as cteCtrc, stored in id_modelo_diarias.
     */
    @ManyToOne()
    @JoinColumn(name = "id_modelo_diarias")
    @DinamycReportMethods(name = "Modelo Diárias")
    @ForeignKey(name = "FK_diarias_cte_mod_diarias")
    public ModeloDiariasCte getModeloDiarias() {
        return modeloDiarias;
    }

    public void setModeloDiarias(ModeloDiariasCte _modeloDiarias) {
        this.modeloDiarias = _modeloDiarias;
    }

    /**
     * The eight loading and unloading dates from here on all use TemporalType.DATE, so they hold
     * days only, never times of day.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_in_real_carreg")
    @DinamycReportMethods(name = "Data Início Real Carregamento")
    public Date getDataInRealCarregamento() {
        return dataInRealCarregamento;
    }

    public void setDataInRealCarregamento(Date _dataInRealCarregamento) {
        this.dataInRealCarregamento = _dataInRealCarregamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_fim_real_carreg")
    @DinamycReportMethods(name = "Data Fim Real Carregamento")
    public Date getDataFimRealCarregamento() {
        return dataFimRealCarregamento;
    }

    public void setDataFimRealCarregamento(Date _dataFimRealCarregamento) {
        this.dataFimRealCarregamento = _dataFimRealCarregamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_in_real_desc")
    @DinamycReportMethods(name = "Data Início Real Descarregamento")
    public Date getDataInRealDescarregamento() {
        return dataInRealDescarregamento;
    }

    public void setDataInRealDescarregamento(Date _dataInRealDescarregamento) {
        this.dataInRealDescarregamento = _dataInRealDescarregamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_fim_real_desc")
    @DinamycReportMethods(name = "Data Fim Real Descarregamento")
    public Date getDataFimRealDescarregamento() {
        return dataFimRealDescarregamento;
    }

    public void setDataFimRealDescarregamento(Date _dataFimRealDescarregamento) {
        this.dataFimRealDescarregamento = _dataFimRealDescarregamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_in_cor_carreg")
    @DinamycReportMethods(name = "Data Início Cor Carregamento")
    public Date getDataInCorCarregamento() {
        return dataInCorCarregamento;
    }

    public void setDataInCorCarregamento(Date _dataInCorCarregamento) {
        this.dataInCorCarregamento = _dataInCorCarregamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_fim_cor_carreg")
    @DinamycReportMethods(name = "Data Fim Cor Carregamento")
    public Date getDataFimCorCarregamento() {
        return dataFimCorCarregamento;
    }

    public void setDataFimCorCarregamento(Date _dataFimCorCarregamento) {
        this.dataFimCorCarregamento = _dataFimCorCarregamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_in_cor_desc")
    @DinamycReportMethods(name = "Data Início Cor Descarregamento")
    public Date getDataInCorDescarregamento() {
        return dataInCorDescarregamento;
    }

    public void setDataInCorDescarregamento(Date _dataInCorDescarregamento) {
        this.dataInCorDescarregamento = _dataInCorDescarregamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_fim_cor_desc")
    @DinamycReportMethods(name = "Data Fim Cor Descarregamento")
    public Date getDataFimCorDescarregamento() {
        return dataFimCorDescarregamento;
    }

    public void setDataFimCorDescarregamento(Date _dataFimCorDescarregamento) {
        this.dataFimCorDescarregamento = _dataFimCorDescarregamento;
    }

    /**
     * Short column whose value is 0 on new instances through the field initializer.
     */
    @Column(name = "desc_pernoite_carreg")
    @DinamycReportMethods(name = "Desc. Pernoite Carrregamento")
    public Short getDescPernoiteCarregamento() {
        return this.descPernoiteCarregamento;
    }

    public void setDescPernoiteCarregamento(Short _desc_pernoite_carreg) {
        this.descPernoiteCarregamento = _desc_pernoite_carreg;
    }

    @Column(name = "desc_pernoite_desc")
    @DinamycReportMethods(name = "Desc. Pernoite Descarreamento")
    public Short getDescPernoiteDescarregamento() {
        return this.descPernoiteDescarregamento;
    }

    public void setDescPernoiteDescarregamento(Short _desc_pernoite_desc) {
        this.descPernoiteDescarregamento = _desc_pernoite_desc;
    }

    /**
     * The hour counts are plain Doubles; this class applies no rounding, so whatever value is set
     * goes to the column as it is.
     */
    @Column(name = "num_horas_carregamento", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Núm. Horas Carregamento")
    public Double getNumeroHorasCarregamento() {
        return numeroHorasCarregamento;
    }

    public void setNumeroHorasCarregamento(Double _numeroHorasCarregamento) {
        this.numeroHorasCarregamento = _numeroHorasCarregamento;
    }

    @Column(name = "numero_horas_descar", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Núm Horas Descarregameno")
    public Double getNumeroHorasDescarregamento() {
        return numeroHorasDescarregamento;
    }

    public void setNumeroHorasDescarregamento(Double _numero_horas_descarregamento) {
        this.numeroHorasDescarregamento = _numero_horas_descarregamento;
    }

    @Override
    public String toString() {
        // Calls toString on the identifier directly, so it can only be used once an identifier is
        // assigned; a freshly constructed instance has none.
        return getIdentificador().toString();
    }

    /**
     * Compares by identifier when both sides have one, so two separately loaded copies of id 7 are
     * equal. Otherwise it falls back to Object identity, so an unsaved instance equals only
     * itself.
     */
    @Override
    public boolean equals(Object _other) {

        if (!(_other instanceof DiariasCte)) {

            return false;

        }

        DiariasCte castOther = (DiariasCte) _other;

        if (castOther == null) {

            return false;

        }

        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {

            return new EqualsBuilder().
                    append(this.getIdentificador(), castOther.getIdentificador()).
                    isEquals();

        } else {

            return super.equals(_other);

        }

    }

    @Override
    public int hashCode() {

        // The hash comes from the identifier alone, so it changes when the identifier is first
        // assigned; keep that in mind for instances held in hash-based collections across a
        // persist.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Inverse side of a one-to-one whose foreign key lives in the diariasCte property of
     * ItemClienteTomDiariasCte. Calling only this setter stores no link, because the item must
     * point here. The four search paths walk from that item through clienteTomDiariasCte and
     * clienteTomador to the person's id, name, CNPJ and trade name.
     */
    @OneToOne(mappedBy = "diariasCte")
    @DinamycReportMethods(name = "Item geracao Diarias")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "itemClienteTomDiariasCte.clienteTomDiariasCte.clienteTomador.identificador", name = "Id. Cliente"),
            @QueryFieldFinder(field = "itemClienteTomDiariasCte.clienteTomDiariasCte.clienteTomador.pessoa.nome", name = "Nome Cliente"),
            @QueryFieldFinder(field = "itemClienteTomDiariasCte.clienteTomDiariasCte.clienteTomador.pessoa.complemento.cnpj", name = "CNPJ Cliente"),
            @QueryFieldFinder(field = "itemClienteTomDiariasCte.clienteTomDiariasCte.clienteTomador.pessoa.nomeFantasia", name = "Nome Fantasia Cliente")})
    public ItemClienteTomDiariasCte getItemClienteTomDiariasCte() {
        return itemClienteTomDiariasCte;
    }

    public void setItemClienteTomDiariasCte(ItemClienteTomDiariasCte itemClienteTomDiariasCte) {
        this.itemClienteTomDiariasCte = itemClienteTomDiariasCte;
    }

    /**
     * Calendar date only, like the other DATE columns.
     */
    @Column(name = "data_diaria")
    @DinamycReportMethods(name = "Data Diaria")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataDiaria", name = "Data Diaria") })
    public Date getDataDiaria() {
        return dataDiaria;
    }

    public void setDataDiaria(Date dataDiaria) {
        this.dataDiaria = dataDiaria;
    }

    /**
     * Declared with length 1000, the limit for text placed here.
     */
    @Column(name = "observacao", length = 1000)
    @DinamycReportMethods(name = "Observacao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    @Column(name = "valor_diaria", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Diaria")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorDiaria", name = "Valor Diaria") })
    public Double getValorDiaria() {
        return valorDiaria;
    }

    public void setValorDiaria(Double valorDiaria) {
        this.valorDiaria = valorDiaria;
    }

    /**
     * The column is declared non-null, so this property must keep a value; the 0.0 initializer
     * covers new instances, but setting null here is not guarded.
     */
    @Column(name = "valor_hora", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor hora")
    public Double getValorHora() {
        return valorHora;
    }

    public void setValorHora(Double valorHora) {
        this.valorHora = valorHora;
    }
    
    /**
     * Maps NUMERO_AR as a plain Long with no initializer, so unlike the numeric fields above it
     * starts out null.
     */
    @Column(name = "NUMERO_AR")
	@DinamycReportMethods(name = "Numero Autorizacao Retirada")
	public Long getNumeroAR() {
		return numeroAR;
	}

	public void setNumeroAR(Long numeroAR) {
		this.numeroAR = numeroAR;
	}
}
