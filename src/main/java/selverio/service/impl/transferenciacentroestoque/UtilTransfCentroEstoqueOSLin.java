/*
 * Turns OS sub-orders into per-grade quantities from each sub-order's grade formula items, then
 * hands them to UtilTransfCentroEstoque dated now. Items sharing a GradeCor by equals are merged
 * into one entry, so each grade is reserved once with its summed amount.
 */
package selverio.service.impl.transferenciacentroestoque;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemGradeFormulaProduto;
import selverio.model.vo.TransfEstoqueOSLinOS;
import selverio.model.vo.TransferenciaCentroEstoque;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

class UtilTransfCentroEstoqueOSLin {

    public UtilTransfCentroEstoqueOSLin() {
    }

    HashMap gerarTransferencia(TransferenciaCentroEstoque transf, CentroEstoque centroEstoqueOrigem, CentroEstoque centroEstoqueDestino, List<TransfEstoqueOSLinOS> subOS, Empresa emp) throws ExceptionService, ExceptionDatabase {

        // Grades keep their first-seen order. An empty subOS list gives a transfer with no items
        // and an empty observation.
        List<GradeCorQTD> gradesQtd = getGradesQtd(subOS);
        return new UtilTransfCentroEstoque().gerarTransferenciaInternal(transf, centroEstoqueOrigem, centroEstoqueDestino, gradesQtd, emp, new Date());
    }

    private List<GradeCorQTD> getGradesQtd(List<TransfEstoqueOSLinOS> subOS) {
        List<GradeCorQTD> gradeQTD = new LinkedList<GradeCorQTD>();
        for (TransfEstoqueOSLinOS t : subOS) {
            for (ItemGradeFormulaProduto i : t.getSubOS().getGradeFormulaProduto().getItemGradeFormulaProduto()) {
                GradeCorQTD found = null;
                // Linear search over the entries built so far, so the cost grows with the number
                // of distinct grades.
                for (GradeCorQTD gc : gradeQTD) {
                    if (gc.getGradeCor().equals(i.getGradeCor())) {
                        found = gc;
                        break;
                    }
                }

                GradeCorQTD gc = getGradeCorQTD(i, t, found);
                if (gc != null) {
                    gradeQTD.add(gc);
                }
            }
        }
        return gradeQTD;
    }

    private GradeCorQTD getGradeCorQTD(ItemGradeFormulaProduto i, TransfEstoqueOSLinOS t, GradeCorQTD found) {
        // The item quantity plus percAdicional/100 of itself, multiplied by the sub-order's
        // reference planned quantity. With no addition, 3 per unit and 20 planned give 60.
        double qtdAd = ((i.getQuantidade() + (i.getPercAdicional() / 100) * i.getQuantidade()) * t.getSubOS().getQuantidadeRefPrevProd());
        // Only a newly created entry is returned. A repeated grade is accumulated in place and
        // null is returned, so the caller's list never holds the same grade twice.
        if (found != null) {
            found.setQuantidade(found.getQuantidade() + qtdAd);
        } else {
            found = new GradeCorQTD(i.getGradeCor(), qtdAd);
            return found;
        }
        return null;
    }

}
