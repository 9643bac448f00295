/*
 * Persists one adjustment record that belongs to a company and holds a change type, a percentage
 * or amount, a rounding type, a description and a lazily loaded list of ItemAltercaoValoresAdd
 * rows. JPA reads and writes every column through the getters, because the mapping annotations sit
 * on them, so any logic added to a getter also changes what gets saved. A new instance starts with
 * tipoAlteracao set to ConstantsColaborador.ADIANTAMENTO_POR_VALOR, an empty item list,
 * tipoArrendondamento 0 and percValor 0.0. equals and hashCode rest only on the generated
 * identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.constants.ConstantsColaborador;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "manutencao_val_perc_add_salario")
@DinamycReportClass(name = "Manutencao Valores Add Salario")
public class ManutencaoValoresPercAddSalario implements Serializable {

    /**
     * Field initializers run before this body even though the fields are declared below it, so
     * percValor is already 0.0 here. The list is created so callers can add items without a null
     * check; when Hibernate loads a row it installs its own collection through setItensAlteracao.
     */
    public ManutencaoValoresPercAddSalario() {
	this.tipoAlteracao = ConstantsColaborador.ADIANTAMENTO_POR_VALOR;
	this.itensAlteracao = new ArrayList<ItemAltercaoValoresAdd>();

	this.tipoArrendondamento = 0;
    }

    /**
     * Stays null until the sequence generator assigns it on persist; equals and hashCode depend on
     * it.
     */
    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Date dataAlteracao;
    private Short tipoAlteracao;
    private Double percValor = 0.0;
    private String descricao;
    private List<ItemAltercaoValoresAdd> itensAlteracao;
    private Short tipoArrendondamento;

    /**
     * Values come from the database sequence GEN_MANUTENC_VAL_PERC_ADD_SAL, registered under the
     * generator name "sequence".
     */
    @Id
    @Column(name = "ID_MANUTENC_VAL_PERC_ADD_SAL", unique = true, nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MANUTENC_VAL_PERC_ADD_SAL")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost once the
     * row is stored and reloaded.
     */
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    @Temporal(TemporalType.DATE)
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    @Version
    @DinamycReportMethods(name = "Data de Atualizacao")
    @Column(name = "data_atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * The company is loaded only when one of its properties is first read, which needs an open
     * session.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MAN_VAL_PERC_ADD_SAL_EMPRESA")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    /**
     * Like dataCadastro, only the date part survives storage.
     */
    @Column(name = "data_alteracao")
    @DinamycReportMethods(name = "Data de Alteracao")
    @Temporal(TemporalType.DATE)
    public Date getDataAlteracao() {
	return dataAlteracao;
    }

    public void setDataAlteracao(Date dataAlteracao) {
	this.dataAlteracao = dataAlteracao;
    }

    @Column(name = "tipo_alteracao")
    @DinamycReportMethods(name = "Tipo de Altera\u00e7\u00e3o")
    public Short getTipoAlteracao() {
	return tipoAlteracao;
    }

    public void setTipoAlteracao(Short tipoAlteracao) {
	this.tipoAlteracao = tipoAlteracao;
    }

    @Column(name = "perc_valor", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc Valor")
    public Double getPercValor() {
	return percValor;
    }

    public void setPercValor(Double percValor) {
	this.percValor = percValor;
    }

    @Column(name = "descricao", length = 400)
    @DinamycReportMethods(name = "Descri\u00e7\u00e3o")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    /**
     * The item side owns the link through its manutencaoAdiantamento property, so an item added to
     * this list gets its foreign key only if that property also points back here. The cascades
     * carry saves, merges, refreshes and deletes from this record to its items. DELETE_ORPHAN
     * deletes an item removed from the list at the next flush. Items are read with a separate
     * select the first time the list is accessed.
     */
    @OneToMany(mappedBy = "manutencaoAdiantamento", fetch = FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
    @Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Itens Alteracao")
    public List<ItemAltercaoValoresAdd> getItensAlteracao() {
	return itensAlteracao;
    }

    /**
     * With delete-orphan on this collection, Hibernate rejects the flush if a loaded entity's list
     * object is swapped for a new one, so change the contents of the existing list instead.
     */
    public void setItensAlteracao(List<ItemAltercaoValoresAdd> itensAlteracao) {
	this.itensAlteracao = itensAlteracao;
    }

    @Override
    public String toString() {
	// Returns the description unchanged, so an instance without one yields null.
	return this.descricao;
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ManutencaoValoresPercAddSalario))
	    return false;
	ManutencaoValoresPercAddSalario castOther = (ManutencaoValoresPercAddSalario) other;
	// Compares identifiers only. EqualsBuilder treats two nulls as equal, so any two unsaved
	// instances compare equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Hashes the same single field as equals, so the value changes when the identifier is assigned
	// on persist.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Starts at 0 from the constructor.
     */
    @Column(name = "tipo_arredondamento")
    @DinamycReportMethods(name = "Tipo de Arredondamento")
    public Short getTipoArrendondamento() {
	return tipoArrendondamento;
    }

    public void setTipoArrendondamento(Short tipoArrendondamento) {
	this.tipoArrendondamento = tipoArrendondamento;
    }
}
