/*
 * Maps the versao_mentor_controle table: each row records the VersaoMentor being released, a
 * database type, a marketing classification, a description, a final date and a list of
 * ScriptsVersoesMentorCont rows. The script list is owned by the child side and is saved, updated
 * and deleted with this entity. toString prefers the released version's description, and equals
 * treats an unsaved object as equal only to itself, while hashCode still rests on the id. A
 * @Version timestamp guards against concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "versao_mentor_controle")
@QueryClassFinder(name = "Controle de versão do Mentor")
@DinamycReportClass(name = "Controle Versao Mentor")
public class VersaoMentorControle implements Serializable {

    private Long identificador;
    private TipoBDVersao tipoBdVersao;
    private Date dataFinal;
    private String descricaoVersao;
    private ClassificacaoMarketing classificacaoMarketing;
    /**
     * Empty for a new object so scripts can be added before it is saved; Hibernate swaps in its
     * own collection on load.
     */
    private List<ScriptsVersoesMentorCont> scriptVersoes = new ArrayList<ScriptsVersoesMentorCont>();
    private VersaoMentor versaoDisponibilizada;
    private Timestamp dataAtualizacao;

    /**
     * Drawn from the GEN_versao_mentor_controle sequence on persist, so it is null on a new
     * object.
     */
    @Id
    @Column(name = "ID_VERSAO_mentor_controle")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_versao_mentor_controle")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Controle Versao Mentor")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Shows the released version's description when one is set. Otherwise it falls back to the id,
     * which is shown as "null" on an unsaved object that has no released version.
     */
    @Override
    public String toString() {
	if (versaoDisponibilizada != null)
	    return versaoDisponibilizada.toString();
	else
	    return String.valueOf(getIdentificador());
    }

    /**
     * Hashes the id only. All unsaved objects share one hash, which still agrees with equals
     * because equal objects hash alike. The hash changes once the id is assigned, so an object
     * should not sit in a hash-based collection across its first save.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(identificador).hashCode();
    }

    /**
     * Unlike the other entities, an object whose id is null equals only itself. A HashSet can
     * therefore hold several unsaved instances, and contains() finds an unsaved instance only by
     * identity.
     */
    @Override
    public boolean equals(Object other) {
	if (this == other)
	    return true;
	if (!(other instanceof VersaoMentorControle))
	    return false;
	VersaoMentorControle castOther = (VersaoMentorControle) other;
	if (castOther == null)
	    return false;
	// When this object's id is null and the other's is set, EqualsBuilder compares null with a
	// value and returns false, so the check holds in both directions.
	if (castOther.getIdentificador() == null)
	    return false;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Date only; any time of day is dropped when stored.
     */
    @Column(name = "data_final")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
    @DinamycReportMethods(name = "Data Final")
    public Date getDataFinal() {
	return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
	this.dataFinal = dataFinal;
    }

    @OneToMany(mappedBy = "versaoMentorControle")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Script Versao")
    public List<ScriptsVersoesMentorCont> getScriptVersoes() {
	return scriptVersoes;
    }

    public void setScriptVersoes(List<ScriptsVersoesMentorCont> scriptVersoes) {
	this.scriptVersoes = scriptVersoes;
    }

    @Column(name = "descricao_versao", length = 200)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoVersao", name = "Versão") })
    @DinamycReportMethods(name = "Descricao Versao")
    public String getDescricaoVersao() {
	return descricaoVersao;
    }

    public void setDescricaoVersao(String descricaoVersao) {
	this.descricaoVersao = descricaoVersao;
    }

    /**
     * No fetch type is set, so the classification loads eagerly with this row; no cascade is
     * declared, so it must already be saved.
     */
    @ManyToOne
    @JoinColumn(name = "id_classificacao_marketing")
    @DinamycReportMethods(name = "Classificacao Marketing")
    @ForeignKey(name = "FK_VERSAO_MENTOR_CONTROLE_CL_MA")
    public ClassificacaoMarketing getClassificacaoMarketing() {
	return classificacaoMarketing;
    }

    public void setClassificacaoMarketing(ClassificacaoMarketing classificacaoMarketing) {
	this.classificacaoMarketing = classificacaoMarketing;
    }

    /**
     * Unlike the other getters it has no report annotation. No cascade is declared, so the
     * TipoBDVersao must already exist in the database.
     */
    @ManyToOne
    @JoinColumn(name = "id_tipo_bd_versao")
    @ForeignKey(name = "FK_VERSAO_MENTOR_CONT_TP_VER")
    public TipoBDVersao getTipoBdVersao() {
	return tipoBdVersao;
    }

    public void setTipoBdVersao(TipoBDVersao tipoBdVersao) {
	this.tipoBdVersao = tipoBdVersao;
    }

    /**
     * toString shows this version's description when it is set. Without cascade, the VersaoMentor
     * must already be saved.
     */
    @ManyToOne
    @JoinColumn(name = "id_versao_disponibilizada")
    @DinamycReportMethods(name = "Versao a ser disponibilizada")
    @ForeignKey(name = "FK_VERSAO_MENTOR_CONTROLE_VER")
    public VersaoMentor getVersaoDisponibilizada() {
	return versaoDisponibilizada;
    }

    public void setVersaoDisponibilizada(VersaoMentor versaoDisponibilizada) {
	this.versaoDisponibilizada = versaoDisponibilizada;
    }

    /**
     * Optimistic lock: Hibernate updates this timestamp on each write and rejects an update made
     * from a stale copy.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

}
