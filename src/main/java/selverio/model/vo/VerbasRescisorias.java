/*
 * Maps rows of the verbas_rescisorias table to an entity holding a name, a term field, a print
 * formula, a type code and a list of LancamentoVerbasRescisorias entries. Because @Id sits on a
 * getter, JPA uses property access: the provider reads and writes state through these getters and
 * setters, so any new getter becomes a mapped column unless marked @Transient. equals and hashCode
 * rest on the sequence-generated id alone, and a @Version timestamp guards against concurrent
 * updates. The entry list is owned by the child side and is saved, updated and deleted along with
 * this entity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "verbas_rescisorias")
@DinamycReportClass(name = "Verbas Rescisorias")
public class VerbasRescisorias implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private String nome;
    private String campoTermo;
    private String formulaImpressao;
    /**
     * Starts as an empty list so a new object can take entries before it is saved; on load
     * Hibernate replaces it with its own lazy collection.
     */
    private List<LancamentoVerbasRescisorias> lancamentos = new ArrayList<LancamentoVerbasRescisorias>();
    /**
     * New objects start with 0 rather than null; a loaded row's value, including a null column,
     * replaces this default.
     */
    private Short tipoVerba = (short) 0;

    /**
     * The id is drawn from the GEN_VERBA_RECISORIA sequence at persist time, so it stays null
     * until then, and the values of equals and hashCode change at that moment.
     */
    @Id
    @Column(name = "ID_VERBA_RECISORIA", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_VERBA_RECISORIA")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * TemporalType.DATE keeps only the calendar date; any time of day in the Date is dropped when
     * stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    /**
     * Optimistic lock: Hibernate sets this timestamp on each update and checks the old value in
     * the UPDATE's WHERE clause, so saving a copy with a stale timestamp fails instead of
     * overwriting a newer change. Code should not set it by hand.
     */
    @Version
    @DinamycReportMethods(name = "data de atualização")
    @Column(name = "data_atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * The column lengths of nome, campo_termo and formula_impressao (50, 10 and 150) appear only
     * in the mapping; the setters accept longer strings.
     */
    @Column(name = "nome", length = 50)
    @DinamycReportMethods(name = "Nome")
    public String getNome() {
	return nome;
    }

    public void setNome(String nome) {
	this.nome = nome;
    }

    @Column(name = "campo_termo", length = 10)
    @DinamycReportMethods(name = "Campo Termo")
    public String getCampoTermo() {
	return campoTermo;
    }

    public void setCampoTermo(String campoTermo) {
	this.campoTermo = campoTermo;
    }

    @Column(name = "formula_impressao", length = 150)
    @DinamycReportMethods(name = "Formula de Impressao")
    public String getFormulaImpressao() {
	return formulaImpressao;
    }

    public void setFormulaImpressao(String formulaImpressao) {
	this.formulaImpressao = formulaImpressao;
    }

    /**
     * mappedBy means each LancamentoVerbasRescisorias holds the foreign key in its verbaRecisoria
     * property, so an entry added here must also point back to this object or the link is not
     * written. With delete-orphan, removing an entry from the list deletes its row on flush; on a
     * loaded object, change the list in place, because Hibernate rejects a collection that has
     * been replaced.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "verbaRecisoria", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
    @Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
	    org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Lançamentos Verbas")
    public List<LancamentoVerbasRescisorias> getLancamentos() {
	return lancamentos;
    }

    public void setLancamentos(List<LancamentoVerbasRescisorias> lancamentos) {
	this.lancamentos = lancamentos;
    }

    /**
     * Compares ids only: two saved objects with the same id are equal whatever their other fields
     * hold, and two unsaved objects, both with null ids, are also equal.
     */
    public boolean equals(Object other) {
	if (!(other instanceof VerbasRescisorias))
	    return false;
	VerbasRescisorias castOther = (VerbasRescisorias) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Uses the same id as equals, so an object put into a HashSet before persist is not found
     * there after its id is assigned.
     */
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Returns the name, which is null until it is set.
     */
    @Override
    public String toString() {
	return nome;
    }

    @Column(name = "tipo_verba")
    @DinamycReportMethods(name = "Tipo de Verba")
    public Short getTipoVerba() {
        return tipoVerba;
    }

    public void setTipoVerba(Short tipoVerba) {
        this.tipoVerba = tipoVerba;
    }

}
